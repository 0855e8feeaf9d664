/*
 * Shows a paged list of after-sale records for one status, with pull-to-refresh, load-more and
 * per-row actions. The status string comes from the arguments written by newInstance and is passed
 * to both list requests. Row buttons call view-model actions with the row's position. When the
 * view model later emits a position through removePositionData, the row at that position is taken
 * out of the adapter. Status changes broadcast on the bus go to the view model together with the
 * adapter's current rows.
 */
package com.alrolix.merchant.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.listener.OnItemChildClickListener
import com.alrolix.merchant.chad.listener.OnItemClickListener
import com.alrolix.merchant.chad.listener.OnLoadMoreListener
import com.alrolix.merchant.ui.AfterSaleDetailActivity
import com.alrolix.merchant.ui.adapter.AfterSaleAdapter
import com.alrolix.merchant.ui.display.AfterSaleStatus
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.EmptyView
import com.alrolix.merchant.viewmodel.AfterSaleViewModel
import kotlinx.android.synthetic.main.fragment_after_sale.*

class AfterSaleFragment : BaseFragment() {
    companion object {
        private const val PARAM_STATUS = "PARAM_STATUS"
        /**
         * Stores the enum's status string, not the enum, under PARAM_STATUS; without this argument
         * the status property throws when first read.
         */
        fun newInstance(status: AfterSaleStatus) = AfterSaleFragment().apply {
            arguments = Bundle().also {
                it.putString(PARAM_STATUS, status.status)
            }
        }
    }

    private val viewModel: AfterSaleViewModel by viewModels()
    // Read lazily on first use, so the arguments are already set by then; a missing argument
    // throws IllegalAccessException at that first read.
    private val status: String by lazy {
        arguments?.getString(PARAM_STATUS) ?: throw IllegalAccessException("status must be not null")
    }

    // Created with the fragment and used in three places: as the RecyclerView adapter, as the
    // source of row items for clicks, and as the data handed to statusChange.
    private val adapter = AfterSaleAdapter()

    override fun getLayoutResId(): Int = R.layout.fragment_after_sale

    override fun initView() {
        rv_after_sale.apply {
            adapter = this@AfterSaleFragment.adapter
        }
        // The empty view is attached now but stays hidden while isUseEmpty is false, so an empty
        // list is not shown as empty before the first load.
        EmptyView.inflater(requireContext()).also {
            adapter.setEmptyView(it)
        }
        adapter.isUseEmpty = false

    }

    override fun observeData() {
        super.observeData()
        // Tied to viewLifecycleOwner, so a received detail reaches statusChange, with the
        // adapter's current rows, only while the view exists.
        LiveDataBus.subscribe("AFTER_SALE_STATUS", viewLifecycleOwner, Observer<AfterSaleDetail> {
            viewModel.statusChange(it, adapter.data)
        })
        viewModel.removePositionData.observe(viewLifecycleOwner) {
            // LoadStatusHelper.waiting gets the load state and a block that removes the row at the
            // emitted position.
            LoadStatusHelper.waiting<Int>(it, requireActivity(), {
                adapter.removeAt(it!!)
            })
        }

        // Refresh results go to pagingRefresh along with a callback that stops the swipe-refresh
        // spinner.
        viewModel.paging.getRefreshData().observe(this) {
            LoadStatusHelper.pagingRefresh(it, adapter, {
                swipe_refresh.isRefreshing = false
            })
        }

        viewModel.paging.getMoreData().observe(this) {
            LoadStatusHelper.pagingMoreLoaded(it, adapter)
        }

        swipe_refresh.setOnRefreshListener {
            viewModel.getRefreshList(status)
        }

        // Load-more asks for the next page for the same status; its results arrive through
        // getMoreData above.
        adapter.loadMoreModule.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore() {
                viewModel.getMoreList(status)
            }
        })

        // Runs last, after every listener and observer above is registered, so the first load's
        // results have observers waiting.
        swipe_refresh.autoRefresh()
    }

    override fun bindListeners() {
        super.bindListeners()
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                startActivity(
                        Intent(requireContext(), AfterSaleDetailActivity::class.java)
                                .putExtra("AFTER_SALE_ID", this@AfterSaleFragment.adapter.getItem(position).id))
            }
        })
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The callback's own adapter parameter is untyped, so the fragment's adapter is
                // used to get the typed item.
                this@AfterSaleFragment.adapter.getItem(position).let {
                    when (view.id) {
                        R.id.tv_confirm -> {
                            // Approval is the only action here that sends more than the id and
                            // position: it also passes needReturn.
                            viewModel.approveAfterSale(it.id, it.needReturn, position)
                        }
                        R.id.tv_refuse -> {
                            viewModel.rejectAfterSale(it.id, position)
                        }
                        R.id.tv_confirm_receipt -> {
                            viewModel.receivedAfterSale(it.id, position)
                        }
                        R.id.tv_confirm_refund -> {
                            viewModel.completeAfterSale(it.id, position)
                        }
                    }
                }
            }
        })
    }
}
