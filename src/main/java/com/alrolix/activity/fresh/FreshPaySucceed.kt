/*
 * Shows the payment-success result, taking the order id and order type from intent extras in
 * loadData. The order button routes by those values to the paid-orders list, a voucher order page
 * or a regular order page, then closes this screen. The finish button opens FreshMain before
 * closing. The routing reads the fields loadData stores; empty values lead to the regular order
 * page.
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

class FreshPaySucceed : BaseActivity() {
    companion object {
        fun start(mContext: Context, orderId: String, orderType: String) {
            val intent = Intent(mContext, FreshPaySucceed::class.java)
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
     * "cash" and "virtual" both route to voucher order details; anything else, including empty,
     * routes to regular order details.
     */
    private var orderType = ""

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_pay_succeed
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
            // A comma in orderId is tested first and opens the list with the "paid" filter.
            // Otherwise the type decides: for example, id "123" with type "cash" opens
            // VoucherOrderDetails, and type "goods" opens FreshOrderDetails.
            when {
                orderId.contains(",") -> {
                    FreshOrder.start(context, "paid")
                }
                TextUtils.equals(orderType, "cash") || TextUtils.equals(orderType, "virtual") -> {
                    VoucherOrderDetails.start(context, orderId)
                }
                else -> {
                    FreshOrderDetails.start(context, orderId)
                }
            }
            // Finishes after starting the target screen, so this page leaves the back stack.
            baseFinish()
        }

        findViewById<TextView>(com.alrolix.house.R.id.btn_finish).debounceClick {
            // Unlike the failure screen, finishing here first starts FreshMain.
            FreshMain.start(context)
            baseFinish()
        }
    }

    override fun loadData() {
        orderId = intent.getStringExtra("orderId") ?: orderId
        orderType = intent.getStringExtra("orderType") ?: orderType
        // Only a missing order id triggers the error state; the type may be empty.
        if (TextUtils.isEmpty(orderId)) {
            error()
            return
        }
    }
}
