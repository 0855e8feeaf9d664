/*
 * Shows the merchant's orders as nine tabs, each bound to one page of a view pager that holds a
 * filter fragment. Filters posted on LiveDataBus under "ORDER_FILTER" switch the pager to the page
 * for the filter's status and hand the filter to that page. The search icon opens
 * FilterOrderActivity with the visible page's current filter and its default filter. Tab titles,
 * adapter pages and the status-to-index mapping in observeData all share the same positions, so
 * the order of all three must change together.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.material.tabs.TabLayout
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.FragmentPagerAdapter
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderAllFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderDeliveredFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderDoneFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderExpiredFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderFilterFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderPaidFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderPickingFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderRejectedFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderUnenforcedFragment
import com.alrolix.merchant.ui.fragment.order.filter.OrderUnusedFragment
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_merchant_main_order.*

class MerchantFreshMainOrder : BaseFragment() {

    companion object {
        fun newInstance(): MerchantFreshMainOrder = MerchantFreshMainOrder()

        const val TAG = "MerchantFreshMainOrder"
    }

    // Tab titles, where title i labels adapter page i; the list has nine entries, matching the
    // nine pages and the indices 0 to 8 used in observeData.
    private val names = arrayOf("全部", "待处理", "待发货", "待收货", "已完成", "已取消", "未生效", "待核销", "已过期")
    // Built lazily, so childFragmentManager is read only on first use, which happens in initView;
    // the helpers below cast the pages to OrderFilterFragment.
    private val adapter by lazy {
        FragmentPagerAdapter(childFragmentManager).apply {
            addFragment(OrderAllFragment())
            addFragment(OrderPaidFragment())
            addFragment(OrderPickingFragment())
            addFragment(OrderDeliveredFragment())
            addFragment(OrderDoneFragment())
            addFragment(OrderRejectedFragment())
            addFragment(OrderUnenforcedFragment())
            addFragment(OrderUnusedFragment())
            addFragment(OrderExpiredFragment())
        }
    }

    // Moves the pager first, then reads the page back from the pager's current item, so the filter
    // reaches the page now shown; for example, a status of "paid" gives index 1,
    // OrderPaidFragment.
    private fun changeFilter(currentIndex: Int, orderFilter: OrderFilter) {
        view_pager.setCurrentItem(currentIndex)
        val fragment: Fragment = adapter.getItem(view_pager.currentItem)
        (fragment as OrderFilterFragment).changeFilter(orderFilter)
    }


    // The filter that the visible page starts from, sent to FilterOrderActivity as
    // "ORDER_DEFAULT_FILTER".
    private fun getDefaultFilter(): OrderFilter {
        val fragment: Fragment = adapter.getItem(view_pager.currentItem)
        return (fragment as OrderFilterFragment).defaultFilter
    }

    // The visible page's current filter, sent as "ORDER_FILTER" alongside the default one.
    private fun getFilter(): OrderFilter {
        val fragment: Fragment = adapter.getItem(view_pager.currentItem)
        return (fragment as OrderFilterFragment).orderFilter
    }

    override fun observeData() {
        super.observeData()

        // Each status maps to the index of its tab
        LiveDataBus.subscribe<OrderFilter>("ORDER_FILTER", this, Observer {
            // An empty status selects the first tab at index 0, and any status not listed falls to
            // the empty branch, leaving the page unchanged.
            when (it.status.unique) {
                "" -> changeFilter(0, it)
                "paid" -> changeFilter(1, it)
                "picking" -> changeFilter(2, it)
                "delivered" -> changeFilter(3, it)
                "done" -> changeFilter(4, it)
                "rejected" -> changeFilter(5, it)
                "unenforced" -> changeFilter(6, it)
                "unused" -> changeFilter(7, it)
                "expired" -> changeFilter(8, it)
                else -> {}
            }
        })
    }

    override fun getLayoutResId(): Int = R.layout.fragment_merchant_main_order
    override fun initView() {

        setTitle("订单")
        setBackgroundColorResId(R.color.colorPrimary)
        placeholderStatus()
        iv_bar_right.setImageResource(R.drawable.ic_search_white)
        // Does nothing when the fragment has no activity; the search icon view is passed along
        // with the intent.
        debounceClick(iv_bar_right, Consumer {
            activity?.apply {
                this@MerchantFreshMainOrder.startTransition(
                    Intent(
                        this, FilterOrderActivity::class.java
                    )
                        .putExtra("ORDER_FILTER", getFilter())
                        .putExtra("ORDER_DEFAULT_FILTER", getDefaultFilter()), findViewById(R.id.iv_bar_right)
                )
            }
        })

        // Only the first tab is added as selected, matching the pager's starting page 0.
        names.forEachIndexed { index, name ->
            tab_layout.addTab(tab_layout.newTab().setText(name), index == 0)
        }

        view_pager.adapter = adapter
        // Runs the limit change on a later pass of the view's message queue; a limit equal to the
        // page count keeps every page within the retained range while swiping.
        view_pager.post {
            view_pager.offscreenPageLimit = names.size
        }

        // Two listeners keep the two views in step: selecting a tab moves the pager, and swiping
        // the pager selects the matching tab.
        tab_layout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(view_pager))
        view_pager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab_layout))
    }
}
