/*
 * Shows the user's commission withdrawal records as a paged list with pull-to-refresh and
 * load-more. initView binds the two list views, and initParams then configures the adapter and
 * attaches both listeners; initParams relies on that order, because reading an unassigned lateinit
 * view throws. Both listeners share the page counter: a refresh resets it to 0 and replaces the
 * list, and load-more pre-increments it and appends. The empty placeholder stays off until the
 * first response arrives.
 */
package com.alrolix.activity.commander

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.commander.adapter.CommanderWithdrawalRecordAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CommanderApi
import com.alrolix.baseutils.bean.CommanderWithdrawalRecordBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

/**
 *    页面作用 : 佣金提现记录
 */
class CommanderWithdrawalRecord : BaseActivity() {

    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    /**
     * Holds every loaded record across all pages; refresh replaces its contents and load-more
     * appends to them.
     */
    private val adapter = CommanderWithdrawalRecordAdapter(ArrayList())
    /**
     * Zero-based index of the last page requested; the first page is 0.
     */
    private var page = 0

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            this.title = "提现记录"
            navigateId = R.mipmap.icon_back_gray
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            statusBarBackgroundColorRes = R.color.colorWhite
            backgroundDrawableResource = R.color.colorWhite
            toolBarBackgroundColor = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_commander_withdrawal_record
    }

    override fun initParams() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration()
        adapter.setEmptyView(EmptyView.inflater(context))
        // Kept off so the placeholder does not flash before the first request returns; both
        // refresh callbacks turn it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            page = 0
            CommanderApi.withdrawalRecord(page, object : HttpNewListener<List<CommanderWithdrawalRecordBean>> {
                // A failed refresh clears every old row, so the user sees the empty view rather
                // than stale records.
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<CommanderWithdrawalRecordBean>
                ) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    // Receives the headers, the new page and the full list together, so the
                    // adapter's load-more state is settled from both.
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }

            })
        }

        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Pre-increment means the first load-more after a refresh asks for page 1.
            CommanderApi.withdrawalRecord(++page, object : HttpNewListener<List<CommanderWithdrawalRecordBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // Rolls the counter back so a retry asks for the same page: page 1 fails, page
                    // returns to 0, and the next attempt sends 1 again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<CommanderWithdrawalRecordBean>
                ) {
                    adapter.addData(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })

        }, recyclerView)
    }

    override fun loadData() {
        // Loading starts through the refresh layout rather than calling the API here.
        refreshLayout.autoRefresh()
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    companion object {

        /**
         * A null context is ignored. CLEAR_TOP reuses an existing instance in the task and drops
         * the activities above it. The open animation runs only for BaseActivity callers.
         */
        fun start(mContext: Context?) {
            if (null != mContext) {
                val intent = Intent(mContext, CommanderWithdrawalRecord::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
                if (mContext is BaseActivity) {
                    mContext.openActivityAnim()
                }
            }
        }
    }
}
