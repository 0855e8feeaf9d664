/*
 * Lists cancelled orders, reusing everything from OrderDoneFragment except the status key, the
 * filter's status option and the summary text.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay

class OrderRejectedFragment : OrderDoneFragment() {

    override fun orderStatus(): String = "rejected"

    override fun initFilter(): OrderFilter {
        val filter = super.initFilter()
        // Overrides only the status, so the delivery type and other fields stay as the parent set
        // them.
        filter.status = SelectionDisplay("rejected", "已取消")
        return filter
    }

    override fun getPageStatText(count: Int): CharSequence = Html.fromHtml("您一共有<font color='#18202C'>$count</font>个已取消订单")

}
