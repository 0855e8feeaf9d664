/*
 * Shows a fresh order like the parent details screen, but hides the order action row after every
 * showOrder call.
 */
package com.alrolix.merchant.ui

import android.view.View
import android.widget.LinearLayout
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean

open class RestrictOrderDetail : MerchantFreshOrderDetails() {

    override fun showOrder(bean: MerchantFreshOrderBean) {
        super.showOrder(bean)
        findViewById<LinearLayout>(R.id.ll_order_action).visibility = View.GONE
    }

}
