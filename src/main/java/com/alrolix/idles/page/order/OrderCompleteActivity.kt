/*
 * Shows an order-complete screen whose two buttons act for either the buyer or the seller side of
 * an order. start() packs the role and order id into intent extras. loadData reads them back,
 * labels the buttons by role and, when an id is present, fetches the order into orderBean. The
 * click handlers set up in initParams branch on the same role and read orderId and orderBean at
 * click time, so they see whatever the fetch has stored by then.
 */
package com.alrolix.idles.page.order

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.UsedOrderApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.chat.session.SessionHelper
import com.alrolix.http.exception.ApiException
import com.alrolix.idles.bean.OrderBean
import com.alrolix.idles.page.mall.IdleMallActivity
import com.alrolix.idles.tools.UText
import com.nzme.uikit.R
import okhttp3.Headers

class OrderCompleteActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(
            context: Context?,
            order_from: String,
            order_id: String?,
        ) {
            // With a null context, only a toast is shown and no screen is opened.
            context ?: return ToastUtil.show("数据异常")
            context.startActivity(Intent(context, OrderCompleteActivity::class.java).apply {
                // If this activity already runs in the current task, the activities above it are
                // closed instead of a second copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                // These extra keys must match the ones read in loadData, or the role and id fall
                // back to their defaults.
                putExtra("order_detail_to_complete_form", order_from)
                putExtra("order_detail_to_complete_order_id", order_id)
            })
            (context as? BaseActivity)?.openActivityAnim()
        }
    }
    private var orderId:String? = null // 订单id
    /**
     * Every value other than "buyer" takes the seller branch, both in the labels and in the click
     * handlers.
     */
    private var orderFrom:String = "buyer" // [可选buyer,seller] 买家或卖家
    /**
     * Set only by a successful fetch; it stays null before then and after a failed fetch.
     */
    private var orderBean:OrderBean? = null

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            navigateId = R.mipmap.icon_back_gray
            title = ""
            titleColorResId = R.color.colorGrayMore
            toolBarBackgroundDrawable = R.drawable.line_bottom_white
            backgroundDrawableResource = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
            isChangeStatusBarTextColor = true
        }
    }

    override fun initParams() {
        findViewById<TextView>(com.alrolix.house.R.id.odcpt_gomain).setOnClickListener {
            if (orderFrom == "buyer") {
                IdleMallActivity.start(this)
                finish()
            } else {
                // Without an id, the seller only gets a toast and the screen stays open.
                if (UText.isEmpty(orderId)) {
                    showErrorState()
                } else {
                    OrderDetailActivity.start(this.getContext(), orderId)
                    finish()
                }
            }
        }
        findViewById<TextView>(com.alrolix.house.R.id.odcpt_contact).setOnClickListener {
            if (orderFrom == "buyer") {
                // For a buyer, the first item's dealer is contacted; getOrNull(0) yields null when
                // the item list is empty.
                SessionHelper.startP2PSessionUsed(
                    context,
                    orderBean?.order_items?.getOrNull(0)?.dealer?.user_id,
                    null,
                    orderBean?.order_id
                )
            } else {
                SessionHelper.startP2PSessionUsed(
                    context,
                    orderBean?.buyer?.user_id,
                    null,
                    orderBean?.order_id
                )
            }
            // Closes the screen after the chat is started, for both roles.
            finish()
        }
    }

    override fun loadData() {
        intent?.let {
            orderId = it.getStringExtra("order_detail_to_complete_order_id")
            orderFrom = UText.isNull(it.getStringExtra("order_detail_to_complete_form"), "buyer")
        }
        if (orderFrom == "buyer") {
            findViewById<TextView>(com.alrolix.house.R.id.odcpt_gomain).text = "继续逛逛"
            findViewById<TextView>(com.alrolix.house.R.id.odcpt_contact).text = "联系卖家"
        } else {
            findViewById<TextView>(com.alrolix.house.R.id.odcpt_gomain).text = "查看订单"
            findViewById<TextView>(com.alrolix.house.R.id.odcpt_contact).text = "联系买家"
        }
        // The fetch runs only for a non-empty id, which makes the !! below hold; the loading
        // indicator stays up until either callback dismisses it.
        if (UText.isNotEmpty(orderId)) {
            showLoading()
            UsedOrderApi.getOrder(orderId!!, object : HttpNewListener<OrderBean> {
                // A failure only hides the loading indicator, so orderBean keeps its previous
                // value.
                override fun HttpFail(apiException: ApiException?) {
                    dismissLoading()
                }

                override fun HttpSucceed(
                    data: String,
                    header: Headers?,
                    bean: OrderBean?
                ) {
                    dismissLoading()
                    orderBean = bean
                }
            })
        }

    }

    override fun initView() {

    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_order_complete
    }

    private fun showErrorState() {
        ToastUtil.show("数据异常")
    }

}
