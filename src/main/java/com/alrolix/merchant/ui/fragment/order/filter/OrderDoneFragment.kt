/*
 * Completed-orders page that other status pages extend. It binds its list, refresh and stat views
 * from fragment_order_done and builds a default filter with status done. A filter bar is toggled
 * by the base class's changeFilter: switchFilter shows it for a non-default filter, and switchPage
 * hides it on return to the default. The clean-filter button sends the default filter back through
 * changeFilter.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout

open class OrderDoneFragment : OrderStatusTypeFragment() {
    /**
     * Each getter looks its view up again through requireView, so calling one before the view is
     * created or after it is destroyed throws.
     */
    override fun getRecyclerView(): RecyclerView {
        return requireView().findViewById(R.id.rv_order)
    }

    override fun getSwipeRefreshView(): AutoSwipeRefreshLayout {
        return requireView().findViewById(R.id.swipe_refresh)
    }

    override fun getFilterStatView(): TextView {
        return requireView().findViewById(R.id.tv_stat_filter)
    }

    override fun getPageStatView(): TextView {
        return requireView().findViewById(R.id.tv_stat)
    }

    override fun getLayoutResId(): Int = R.layout.fragment_order_done

    override fun orderStatus(): String = "done"
    override fun deliveryType(): String = ""

    override fun bindListeners() {
        super.bindListeners()
        val cleanFilter = requireView().findViewById<TextView>(R.id.tv_clean_filter)
        // If the default filter is already current, changeFilter calls refreshPage rather than
        // switchPage, and the bar stays as it is.
        cleanFilter.debounceClick {
            changeFilter(defaultFilter)
        }
    }

    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            status = SelectionDisplay("done", "已完成")
        }
    }

    override fun getPageStatText(count: Int): CharSequence {
        return Html.fromHtml("您一共有<font color='#18202C'>$count</font>个交易完成的订单")
    }

    override fun switchFilter() {
        super.switchFilter()
        requireView().findViewById<LinearLayout>(R.id.ll_filter).visibility = View.VISIBLE
    }

    override fun switchPage() {
        super.switchPage()
        requireView().findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
    }
}
