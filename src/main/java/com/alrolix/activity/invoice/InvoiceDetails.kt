/*
 * Shows the invoice amounts and order summary of one order passed in as JSON, and lets the user
 * email the invoice. start puts the JSON under the "orderJson" extra. loadData parses it into a
 * FreshOrderBean and calls error() when that yields null. Otherwise setInvoiceDetails fills the
 * amounts and setOrderDetails fills the order card and stores the bean in the bean field. The
 * confirm button's dialog and invoiceSend both read that field, so they rely on loadData having
 * reached setOrderDetails first.
 */
package com.alrolix.activity.invoice

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView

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
import com.alrolix.dialog.DialogInput
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.utils.ImageUrlUtils
import com.alrolix.utils.RegexUtil
import kotlinx.android.synthetic.main.activity_invoice_details.*

import okhttp3.Headers

class InvoiceDetails : BaseActivity() {
    /**
     * Set only by setOrderDetails; the email dialog and invoiceSend fall back to empty strings
     * while it is still null.
     */
    private var bean: FreshOrderBean? = null

    override fun getToolBarConfig(): ToolBarConfig =
            ToolBarConfig().apply {
                title = "Invoice详情"
                titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
                isChangeStatusBarTextColor = true
                navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
                toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
                statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
                backgroundDrawableResource = com.nzme.uikit.R.color.colorGray_bg
            }

    override fun viewLoaded() {
        // The dialog is prefilled with the order's stored invoice email, and the entered text
        // arrives in the lambda below.
        btn_confirm.debounceClick {
            val invoiceEmail = bean?.invoiceEmail ?: ""
            DialogInput(
                context,
                0,
                200,
                "输入邮箱",
                invoiceEmail
            ) { str ->
                if (!RegexUtil.checkEmail(str)) {
                    // An address that fails RegexUtil.checkEmail only shows a toast and returns
                    // from the lambda, so no request is made.
                    ToastUtil.show("请输入正确的邮箱地址")
                    return@DialogInput
                }
                invoiceSend(str!!)
            }.show()
        }
    }

    override fun initView() {

    }

    override fun loadData() {
        // A missing extra gives null, which is handed to getBean unchanged.
        val orderJson: String? = intent.getStringExtra("orderJson")
        val bean =
            AlroLixNewHttpUtils.getBean(orderJson, FreshOrderBean::class.java, false)
        // A null result ends loading here, so the bean field stays null and the send action uses
        // an empty id.
        if (bean == null) {
            error()
            return
        }
        setInvoiceDetails(bean)
        setOrderDetails(bean)
    }

    override fun getContentViewId(): Int =
            R.layout.activity_invoice_details

    private fun invoiceSend(email: String) {
        val id: String = bean?.id ?: ""
        // Both callbacks dismiss the loading indicator, and only success shows a confirmation
        // toast.
        showLoading()
        FreshApi.invoiceSend(id, email, object : HttpNewListener<Any> {
            override fun HttpSucceed(
                data: String,
                headers: Headers?,
                bean: Any?
            ) {
                dismissLoading()
                ToastUtil.show("发送成功，请注意查收")
            }

            override fun HttpFail(fail: ApiException?) {
                dismissLoading()
            }

        })
    }

    @SuppressLint("SetTextI18n")
    private fun setInvoiceDetails(bean: FreshOrderBean) {
        // Shown as the Invoice amount: total minus GST, with null or non-numeric values counting
        // as 0.0. For example, total "115" and invoiceGst "15" give 100.0, whose string "100.0" is
        // passed to formatPrice.
        val subtotal: String = FreshPriceUtils.formatPrice(
            ((bean.total?.toDoubleOrNull() ?: 0.0) - (bean.invoiceGst?.toDoubleOrNull()
                ?: 0.0)).toString()
        )
        tv_receiver.text = bean.invoiceReceiver
        // The subtotal row shows the full total, and the GST row shows the GST with a leading
        // minus sign.
        tv_subtotal.text = FreshPriceUtils.formatPrice(bean.total)
        tv_gst.text = "-${FreshPriceUtils.formatPrice(bean.invoiceGst)}"
        tv_amount.text = subtotal

        tv_price.text = "Invoice金额：${subtotal}"
    }

    @SuppressLint("SetTextI18n")
    private fun setOrderDetails(bean: FreshOrderBean) {
        // Storing the bean here is what gives the email dialog its prefill and invoiceSend its
        // order id.
        this.bean = bean
        // Show up to three product pictures; the rest is summarised by a count
        val imageView1: ImageView? = findViewById(R.id.item_pic_1)
        // Slot n is shown only when the goods list has at least n items, and it loads the cover of
        // item n through ImageUrlFormat with 320. Otherwise the picture and its item_line view
        // become INVISIBLE and keep their layout space.
        imageView1?.run {
            val goodsList = bean.goodsList()
            if (goodsList == null || goodsList.isEmpty()) {
                setVisibility(R.id.item_line_1, View.INVISIBLE)
                visibility = View.INVISIBLE
            } else {
                setVisibility(R.id.item_line_1, View.VISIBLE)
                visibility = View.VISIBLE
                GlideLoadUtils.getInstance()
                    .load(
                        this@InvoiceDetails.context,
                        ImageUrlUtils.ImageUrlFormat(goodsList[0].product?.cover, 320),
                        this
                    )
            }
        }

        val imageView2: ImageView? = findViewById(R.id.item_pic_2)
        imageView2?.run {
            if (bean.goodsList().size < 2) {
                setVisibility(R.id.item_line_2, View.INVISIBLE)
                visibility = View.INVISIBLE
            } else {
                setVisibility(R.id.item_line_2, View.VISIBLE)
                visibility = View.VISIBLE
                GlideLoadUtils.getInstance()
                    .load(
                        this@InvoiceDetails.context,
                        ImageUrlUtils.ImageUrlFormat(bean.goodsList()[1].product?.cover, 320),
                        this
                    )
            }
        }

        val imageView3: ImageView? = findViewById(R.id.item_pic_3)
        imageView3?.run {
            if (bean.goodsList().size < 3) {
                setVisibility(R.id.item_line_3, View.INVISIBLE)
                visibility = View.INVISIBLE
            } else {
                setVisibility(R.id.item_line_3, View.VISIBLE)
                visibility = View.VISIBLE
                GlideLoadUtils.getInstance()
                    .load(
                        this@InvoiceDetails.context,
                        ImageUrlUtils.ImageUrlFormat(bean.goodsList()[2].product?.cover, 320),
                        this
                    )
            }
        }

        // The more icon and the remaining count appear only above three goods; for five goods,
        // item_tv_count reads "2".
        setVisibility(R.id.item_pic_more, if (bean.goodsList().size > 3) View.VISIBLE else View.INVISIBLE)
        setVisibility(R.id.item_tv_count, if (bean.goodsList().size > 3) View.VISIBLE else View.INVISIBLE)
        // The total count comes from bean.quantity, not from the size of the goods list.
        val count = String.format("共%s件", bean.quantity)
        setText(R.id.item_tv_count_all, count)
        // With three or fewer goods this text becomes zero or negative, but the view stays
        // invisible.
        setText(R.id.item_tv_count, (bean.goodsList().size - 3).toString())
        setText(R.id.item_tv_price, FreshPriceUtils.formatPrice(bean.total))
        setText(R.id.item_tv_dealer, bean.store?.name)
        setText(R.id.tv_order_no, bean.reference)
        setText(
            R.id.tv_order_time,
            DateUtils.getRuleTime(bean.paidDate, "yyyy-MM-dd HH:mm:ss")
        )
        // The status reads completed when the order has been commented on, otherwise awaiting
        // review.
        val comment: String = if (bean.isCommented) {
            "已完成"
        } else {
            "待评价"
        }
        setText(R.id.tv_order_status, comment)
    }

    companion object {
        fun start(mContext: Context, orderJson: String) {
            val intent = Intent(mContext, InvoiceDetails::class.java)
            // CLEAR_TOP clears any activities above an existing InvoiceDetails in the task instead
            // of stacking another one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderJson", orderJson)
            mContext.startActivity(intent)
            (mContext as? BaseActivity)?.run {
                openActivityAnim()
            }
        }
    }
}
