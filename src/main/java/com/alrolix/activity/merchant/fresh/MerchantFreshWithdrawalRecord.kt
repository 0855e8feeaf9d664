/*
 * Shows a paged list of withdrawal records from MerchantFreshApi.withdrawalRecord. A single
 * counter, page, is shared by the pull-to-refresh and load-more handlers. Refresh resets the
 * counter to 0 and replaces the list, while load-more advances the counter and appends. Both paths
 * pass the headers, the new page and the whole list to LoadMoreUtils.FinishLoading to settle the
 * load-more state. The lateinit views are assigned in initView and used in initParams, and
 * loadData starts the first load.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.merchant.fresh.adapter.MerchantFreshWithdrawalRecordAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshBaseBean
import com.alrolix.activity.merchant.fresh.bean.WithdrawalRecordBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

class MerchantFreshWithdrawalRecord : BaseActivity() {

    /**
     * Index of the last page asked for, starting at 0. A failed load-more steps it back, so the
     * same page is asked for again on the next try.
     */
    private var page = 0

    private val adapter = MerchantFreshWithdrawalRecordAdapter(java.util.ArrayList())

    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    override fun getToolBarConfig() =
        ToolBarConfig().apply {
            title = "提现记录"
            backgroundDrawableResource = R.color.colorWhite
        }

    override fun initParams() {
        // This uses the lateinit views, so it depends on initView having assigned them first.
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        adapter.emptyView = EmptyView.inflater(context)
        // The empty view stays off until a refresh answers, so a blank list does not show it
        // during the first load.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // Resetting to 0 here is the only place page 0 is requested. After pages 0 through 2
            // have loaded, a refresh starts again from 0.
            page = 0
            MerchantFreshApi.withdrawalRecord(
                page,
                object : HttpNewListener<MerchantFreshBaseBean<List<WithdrawalRecordBean>>> {
                    // On failure the list is cleared and the empty view is shown instead of
                    // keeping stale rows.
                    override fun HttpFail(apiException: ApiException?) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        bean: MerchantFreshBaseBean<List<WithdrawalRecordBean>>
                    ) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        val data1 = bean.data
                        // setNewData replaces every loaded row, so earlier pages do not survive a
                        // refresh.
                        adapter.setNewData(data1)
                        LoadMoreUtils.FinishLoading(
                            headers,
                            adapter,
                            data1,
                            adapter.data
                        )
                    }
                })
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page is raised before the call. For example, with page at 1 this requests 2; if
            // that fails, HttpFail returns page to 1 so the retry asks for 2 again.
            page += 1
            MerchantFreshApi.withdrawalRecord(
                page,
                object : HttpNewListener<MerchantFreshBaseBean<List<WithdrawalRecordBean>>> {
                    override fun HttpFail(apiException: ApiException?) {
                        page -= 1
                        adapter.loadMoreFail()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        bean: MerchantFreshBaseBean<List<WithdrawalRecordBean>>
                    ) {
                        val data = bean.data
                        // A null page skips addData, but FinishLoading is still called with the
                        // null page so the load-more state gets settled.
                        if (data != null) {
                            adapter.addData(data)
                        }
                        LoadMoreUtils.FinishLoading(
                            headers,
                            adapter,
                            bean.data,
                            adapter.data
                        )
                    }
                })
        }, recyclerView)
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // The first request depends on this call, since no other code here requests the first page
        // at startup.
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId() = com.alrolix.house.R.layout.activity_merchant_fresh_withdrawal_record

    companion object {

        /**
         * A null context returns quietly. CLEAR_TOP is added to the intent, and the animation runs
         * only for BaseActivity callers.
         */
        fun start(mContext: Context?) {
            mContext ?: return
            val starter = Intent(mContext, MerchantFreshWithdrawalRecord::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            mContext.startActivity(starter)
            if (mContext is BaseActivity) {
                mContext.openActivityAnim()
            }
        }

    }

}
