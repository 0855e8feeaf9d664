/*
 * Variant of the completed-orders page for orders awaiting receipt; its default filter takes its
 * status key from orderStatus(), so both stay "delivered".
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay

class OrderDeliveredFragment : OrderDoneFragment() {

    override fun getPageStatText(count: Int): CharSequence {
        return Html.fromHtml("您一共有<font color='#18202C'>$count</font>个订单等待收货")
    }

    override fun orderStatus(): String = "delivered"


    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            status = SelectionDisplay(orderStatus(), "待收货")
        }
    }
}
