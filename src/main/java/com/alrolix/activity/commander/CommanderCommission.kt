/*
 * Shows a paged list of commission records in a pull-to-refresh list. A refresh, whether pulled by
 * the user or started by loadData, asks CommanderApi.commissionList for page 0 and replaces the
 * adapter's data. Reaching the end of the list asks for the next page and appends it. The shared
 * page counter moves forward before each load-more request and moves back if that request fails.
 * After each success, LoadMoreUtils.FinishLoading gets the headers, the new page and the whole
 * list.
 */
package com.alrolix.activity.commander

import android.content.Context
import android.content.Intent
import com.alrolix.activity.commander.adapter.CommanderCommissionAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.CommanderApi
import com.alrolix.baseutils.bean.CommanderCommissionBean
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
 * Description : 佣金
 */

class CommanderCommission : BaseActivity() {

    /**
     * Index of the last page asked for. Example: a refresh sets it to 0, the first load-more asks
     * for page 1, and a failure puts it back to 0.
     */
    private var page: Int = 0
    /**
     * Both views are assigned in initView; any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Starts empty; a refresh replaces its data and a load-more appends to it.
     */
    private val adapter = CommanderCommissionAdapter(ArrayList())


    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "佣金明细"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_commander_commission
    }

    override fun initParams() {
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view stays off until the first response arrives, so nothing reads as empty
        // while that load is running.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter

        refreshLayout.setOnRefreshListener {
            // Every refresh starts again from page 0, dropping whatever page load-more had
            // reached.
            page = 0
            CommanderApi.commissionList(0, object : HttpNewListener<List<CommanderCommissionBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)

                    // On failure the old rows are cleared, so the empty view shows instead of
                    // stale data.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<CommanderCommissionBean>?
                ) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)

                    adapter.setNewData(beans)
                    // The headers, the new page and the accumulated list go to LoadMoreUtils to
                    // end the load-more state.
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }
        adapter.setOnLoadMoreListener({
            // The prefix increment happens before the call, so the request asks for the page after
            // the last one loaded.
            CommanderApi.commissionList(++page, object : HttpNewListener<List<CommanderCommissionBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // Undo the increment so the next attempt asks for the same page again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<CommanderCommissionBean>?
                ) {
                    // A null page adds nothing but is still passed to FinishLoading.
                    beans?.let { adapter.addData(it) }
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }, recyclerView)
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // The first load runs through the refresh listener set in initParams, so initParams must
        // already have run.
        refreshLayout.autoRefresh()
    }

    companion object {
        fun start(mContext: Context) {
            Intent(mContext, CommanderCommission::class.java).apply {
                // If this screen is already in the task, the activities above it are finished
                // instead of a second copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(this)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }
}
