/*
 * Shows a summary of one order passed in as JSON and lets the user send that order's invoice to an
 * email address. start stores the JSON under the "orderJson" extra. loadData parses it, prefills
 * the email field and renders the summary, and the confirm button later reads the stored bean for
 * its id. setOrderDetails is the only writer of bean, so a send made before a successful load
 * carries no real order id. The send result comes back through HttpNewListener, which either
 * dismisses the loading state or closes the screen.
 */
package com.alrolix.activity.invoice

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.activity.fresh.utils.FreshPriceUtils
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.glide.GlideLoadUtils
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.okhttp.AlroLixNewHttpUtils
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.RegexUtil
import okhttp3.Headers

class InvoiceApply : BaseActivity() {
    /**
     * Set only by setOrderDetails and read by the confirm handler to get the order id.
     */
    private var bean: FreshOrderBean? = null

    private fun setOrderDetails(bean: FreshOrderBean) {
        this.bean = bean
        // The three thumbnail slots follow one rule: slot n is shown only when goodsList has at
        // least n items, and its divider line is toggled with it. If a slot's view is not found,
        // that slot is skipped entirely.
        var imageView = findViewById<ImageView>(R.id.item_pic_1)
        if (imageView != null) {
            // Only the first slot checks goodsList for null as well as for empty.
            if (bean.goodsList() == null || bean.goodsList().isEmpty()) {
                setVisibility(R.id.item_line_1, View.INVISIBLE)
                imageView.visibility = View.INVISIBLE
            } else {
                setVisibility(R.id.item_line_1, View.VISIBLE)
                imageView.visibility = View.VISIBLE
                // The cover URL goes through ImageUrlFormat with 320 before Glide loads it.
                // product can be null, so the cover passed in can be null.
                GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.goodsList()[0].product?.cover, 320), imageView)
            }
        }
        imageView = findViewById(R.id.item_pic_2)
        if (imageView != null) {
            if (bean.goodsList().size < 2) {
                setVisibility(R.id.item_line_2, View.INVISIBLE)
                imageView.visibility = View.INVISIBLE
            } else {
                setVisibility(R.id.item_line_2, View.VISIBLE)
                imageView.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.goodsList()[1].product?.cover, 320), imageView)
            }
        }
        imageView = findViewById(R.id.item_pic_3)
        if (imageView != null) {
            if (bean.goodsList().size < 3) {
                setVisibility(R.id.item_line_3, View.INVISIBLE)
                imageView.visibility = View.INVISIBLE
            } else {
                setVisibility(R.id.item_line_3, View.VISIBLE)
                imageView.visibility = View.VISIBLE
                GlideLoadUtils.getInstance().load(context, ImageUrlUtils.ImageUrlFormat(bean.goodsList()[2].product?.cover, 320), imageView)
            }
        }
        // The more icon and the overflow count appear only when there are more than three goods.
        setVisibility(R.id.item_pic_more, if (bean.goodsList().size > 3) View.VISIBLE else View.INVISIBLE)
        setVisibility(R.id.item_tv_count, if (bean.goodsList().size > 3) View.VISIBLE else View.INVISIBLE)
        setText(R.id.item_tv_count_all, String.format("共%s件", bean.quantity))
        // The overflow text is the size minus three, so 5 goods show "2". With three or fewer
        // goods the value is zero or negative, but the view is invisible.
        setText(R.id.item_tv_count, (bean.goodsList().size - 3).toString())
        setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.total))
        setText(R.id.item_tv_dealer, if (bean.store != null) bean.store?.name else null)
        setText(R.id.item_tv_order_id, bean.reference)
        // paidDate is formatted as a date and time to the second.
        setText(R.id.item_tv_create_time, DateUtils.getRuleTime(bean.paidDate, "yyyy-MM-dd HH:mm:ss"))
        // The state label depends only on isCommented.
        setText(R.id.item_tv_state, if (bean.isCommented) "已完成" else "待评价")
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_invoice_apply
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val config = ToolBarConfig()
        config.title = "申请Invoice"
        config.titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        config.isChangeStatusBarTextColor = true
        config.navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        config.toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        config.statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
        config.backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
        return config
    }

    override fun initView() {}
    override fun viewLoaded() {
        findViewById<TextView>(R.id.btn_confirm).debounceClick {

            // The email is checked with RegexUtil.checkEmail before any request. Invalid input
            // shows a toast and leaves the screen unchanged.
            val email = (findViewById<EditText>(R.id.et_email)).text.toString()
            if (!RegexUtil.checkEmail(email)) {
                ToastUtil.show("请输入正确的邮箱地址")
                return@debounceClick
            }

            val orderId = bean?.id ?: ""
            showLoading()
            // The failure callback only dismisses the loading state. Success shows a toast and
            // closes the activity.
            FreshApi.invoiceSend(orderId, email, object : HttpNewListener<Any> {
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(data: String, headers: Headers?, o: Any?) {
                    ToastUtil.show("发送成功，请注意查收")
                    closeActivity()
                }
            }) }
    }

    override fun loadData() {
        // A null result, from a missing or unparseable extra, goes to error() and nothing is
        // rendered or stored.
        val bean = AlroLixNewHttpUtils.getBean(intent.getStringExtra("orderJson"), FreshOrderBean::class.java, false) as FreshOrderBean?
        if (bean == null) {
            error()
            return
        }
        (findViewById<EditText>(R.id.et_email)).setText(bean.invoiceEmail)
        setOrderDetails(bean)
    }

    companion object {
        fun start(mContext: Context, orderJson: String) {
            val intent = Intent(mContext, InvoiceApply::class.java)
            // If an instance of this screen is already in the task, the activities above it are
            // cleared and that instance receives the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderJson", orderJson)
            mContext.startActivity(intent)
            // The transition animation runs only when the caller is a BaseActivity.
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }
}
