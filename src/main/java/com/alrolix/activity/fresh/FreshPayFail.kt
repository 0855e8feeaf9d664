/*
 * Shows the payment-failure result, taking the order id and order type from intent extras in
 * loadData. The order button routes by those values to the placed-orders list, a voucher order
 * page or a regular order page, then closes this screen. The finish button only closes it. The
 * routing reads the fields loadData stores, so with empty fields the tap falls through to the
 * regular order page.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.TextView
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.house.buycar.extension.debounceClick
import com.nzme.uikit.R

class FreshPayFail : BaseActivity() {
    companion object {
        /**
         * Unlike the evaluation screen's start, this one takes a non-null context; CLEAR_TOP
         * clears screens above an existing instance.
         */
        fun start(mContext: Context, orderId: String, orderType: String) {
            val intent = Intent(mContext, FreshPayFail::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra("orderId", orderId)
            intent.putExtra("orderType", orderType)
            mContext.startActivity(intent)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }
    }

    private var orderId = ""
    /**
     * "virtual" routes to voucher order details; any other value, including empty, routes to
     * regular order details.
     */
    private var orderType = ""

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_pay_fail
    }

    override fun getToolBarConfig(): ToolBarConfig {
        val toolBarConfig = ToolBarConfig()
        toolBarConfig.isChangeStatusBarTextColor = true
        toolBarConfig.backgroundDrawableResource = R.color.colorWhite
        toolBarConfig.statusBarBackgroundColorRes = R.color.colorWhite
        return toolBarConfig
    }

    override fun initView() {
    }

    override fun initParams() {
        findViewById<TextView>(com.alrolix.house.R.id.btn_order).debounceClick {
            // The branches are checked in order, so a comma in orderId wins over the type. For
            // example, id "a,b" with type "virtual" opens the order list with the "placed" filter.
            when {
                orderId.contains(",") -> {
                    FreshOrder.start(context, "placed")
                }
                TextUtils.equals(orderType, "virtual") -> {
                    VoucherOrderDetails.start(context, orderId)
                }
                else -> {
                    FreshOrderDetails.start(context, orderId)
                }
            }
            // Finishes after starting the next screen, so this page does not stay in the back
            // stack.
            baseFinish()
        }

        findViewById<TextView>(com.alrolix.house.R.id.btn_finish).debounceClick {
            baseFinish()
        }
    }

    override fun loadData() {
        orderId = intent.getStringExtra("orderId") ?: orderId
        orderType = intent.getStringExtra("orderType") ?: orderType
        // Only a missing order id shows the error state; an empty type is accepted.
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
    }
}
