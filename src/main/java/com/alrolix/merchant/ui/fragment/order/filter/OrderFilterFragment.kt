/*
 * Base for order list pages that keep a current filter and a lazily built default filter.
 * observeData makes the default current and routes refresh and load-more results into the adapter
 * and the subclass callbacks. Subclasses react to changeFilter through switchPage, switchFilter
 * and refreshPage, and fetch data with the current filter.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import androidx.fragment.app.viewModels
import com.alrolix.basecore.helper.PagingHelper
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.adapter.MerchantFreshOrderAdapter
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.viewmodel.OrderViewModel
import kotlin.properties.Delegates

abstract class OrderFilterFragment : BaseFragment() {
    protected val viewModel: OrderViewModel by viewModels()
    protected val adapter = MerchantFreshOrderAdapter()
    val defaultFilter: OrderFilter by lazy { initFilter() }
    /**
     * Reading this before observeData assigns it throws IllegalStateException, so changeFilter,
     * refreshOrders and loadMoreOrders need observeData to have run first.
     */
    var orderFilter: OrderFilter by Delegates.notNull()
        private set

    override fun initView() {
    }

    override fun observeData() {
        super.observeData()
        orderFilter = defaultFilter
        viewModel.orderRefreshList.observe(this) {
            LoadStatusHelper.pagingRefresh(it, adapter) {
                onRefreshFinished(it)
            }
        }
        viewModel.orderMoreList.observe(this) {
            LoadStatusHelper.pagingMoreLoaded(it, adapter) {
                onMoreFinished(it)
            }
        }
    }

    fun changeFilter(orderFilter: OrderFilter) {
        // Filters are compared with OrderFilter's equals. The same filter again only refreshes, a
        // new one equal to the default switches to the page view, and any other filter switches to
        // the filtered view.
        if (orderFilter == this.orderFilter) {
            refreshPage()
        } else {
            this.orderFilter = orderFilter
            if (orderFilter == defaultFilter) {
                switchPage()
            } else {
                switchFilter()
            }
        }

    }

    abstract fun switchPage()

    abstract fun switchFilter()

    abstract fun refreshPage()

    abstract fun initFilter(): OrderFilter

    protected fun refreshOrders() {
        viewModel.getOrderRefreshList(orderFilter)
    }

    protected fun loadMoreOrders() {
        viewModel.getOrderMoreList(orderFilter)
    }

    abstract fun onRefreshFinished(data: PagingHelper<List<MerchantFreshOrderBean>>)
    abstract fun onMoreFinished(data: PagingHelper<List<MerchantFreshOrderBean>>)
}
