/*
 * Order list for the unused status. It supplies the status key, its own page count sentence and a
 * preset status in the filter.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay

class OrderUnusedFragment : OrderDoneFragment() {

    override fun orderStatus(): String = "unused"

    override fun getPageStatText(count: Int): CharSequence {
        return Html.fromHtml("您一共有<font color='#18202C'>${count}</font>个待核销订单")
    }

    override fun initFilter(): OrderFilter {
        // Keeps the inherited filter and replaces only the status selection.
        return super.initFilter().apply {
            status = SelectionDisplay("unused","待核销")
        }
    }
}
