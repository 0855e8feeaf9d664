/*
 * Order list for the unenforced status. It supplies the status key, its own page count sentence
 * and a preset status in the filter.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay

class OrderUnenforcedFragment : OrderDoneFragment() {

    override fun orderStatus(): String = "unenforced"

    override fun getPageStatText(count: Int): CharSequence {
        return Html.fromHtml("您一共有<font color='#18202C'>${count}</font>个未生效订单")
    }

    override fun initFilter(): OrderFilter {
        // Keeps the inherited filter and replaces only the status selection.
        return super.initFilter().apply {
            status = SelectionDisplay("unenforced","未生效")
        }
    }
}
