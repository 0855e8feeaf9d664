/*
 * Order list page with no status constraint: the default filter's status key is cleared to an
 * empty value, and the header shows the order count in a dark highlighted span.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay

class OrderAllFragment : OrderDoneFragment() {

    override fun getPageStatText(count: Int): CharSequence {
        return Html.fromHtml("欢迎回来！共找到<font color='#18202C'>$count</font>个订单")
    }

    override fun orderStatus(): String = ""

    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            status = SelectionDisplay("", "全部")
        }
    }
}
