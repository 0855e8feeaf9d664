/*
 * Shows a paged list of withdrawal records with pull-to-refresh and load-more. initView must run
 * before initAdapter and initData, because both use the lateinit views it assigns. initAdapter
 * wires the swipe gesture to refreshRecords and the list's load-more trigger to loadRecords.
 * initData observes the view model's two result streams: a refresh result replaces the rows, and a
 * load-more result appends to them. It ends by starting the first refresh.
 */
package com.alrolix.merchant.ui

import androidx.activity.viewModels
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.MerchantFreshWithdrawalRecordAdapter
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.ui.weight.EmptyView
import com.alrolix.merchant.ui.weight.HGRecyclerView
import com.alrolix.merchant.viewmodel.WithdrawalsViewModel

/**
 * 商家提现记录
 */
class MerchantFreshWithdrawalRecord : BaseActivity() {

    private lateinit var recyclerView: HGRecyclerView
    private lateinit var refreshLayout: AutoSwipeRefreshLayout
    private val viewModel by viewModels<WithdrawalsViewModel>()
    /**
     * One adapter instance, starting from an empty list, is shared by both observers, so refresh
     * and load-more results land in the same rows.
     */
    private val adapter =
        MerchantFreshWithdrawalRecordAdapter(arrayListOf())

    override fun configBar(barConfig: BarConfig) {
        super.configBar(barConfig)
        barConfig.setTitle("提现记录")
    }

    override fun initData() {
        viewModel.recordRefresh.observe(this) { resourceHelper ->
            when (val resource = resourceHelper.data) {
                is Resource.Success, is Resource.Error -> {
                    refreshLayout.isRefreshing = false
                    // The empty view was switched off in initAdapter, so it cannot appear before
                    // the first result arrives.
                    adapter.setUseEmpty(true)
                    if (resource is Resource.Success) {
                        resource.data?.let {
                            adapter.setList(it)
                        }
                        // While the helper is not completed, the footer is reset so another page
                        // can be requested; otherwise it shows the end state and paging stops.
                        if (!resourceHelper.isCompleted()) {
                            adapter.loadMoreModule.loadMoreComplete()
                        } else {
                            adapter.loadMoreModule.loadMoreEnd()
                        }
                    } else {
                        // A failed refresh drops all old rows and redraws, so the list shows the
                        // empty view.
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }
                }
                else -> {}
            }
        }

        viewModel.recordLodeMore.observe(this) { resourceHelper ->
            when (val resource = resourceHelper.data) {
                is Resource.Success -> {
                    resource.data?.let {
                        adapter.addData(it)
                    }
                    if (!resourceHelper.isCompleted()) {
                        adapter.loadMoreModule.loadMoreComplete()
                    } else {
                        adapter.loadMoreModule.loadMoreEnd()
                    }
                }
                is Resource.Error -> {
                    // A failed page keeps the rows already shown and marks only the footer as
                    // failed.
                    adapter.loadMoreModule.loadMoreFail()
                }
                else -> {}
            }
        }
        // This runs after both observers are attached.
        refreshLayout.autoRefresh()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_withdrawal_record
    }

    override fun initAdapter() {
        recyclerView.setVertical()
        val view = EmptyView.inflater(this@MerchantFreshWithdrawalRecord)
        adapter.setEmptyView(view)
        adapter.setUseEmpty(false)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            viewModel.refreshRecords()
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            viewModel.loadRecords()
        }
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }
}
