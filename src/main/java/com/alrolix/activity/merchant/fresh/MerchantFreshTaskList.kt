/*
 * Shows the merchant's delivery tasks page by page; a task can be started or its route opened.
 * initView wires the list, the row clicks, refresh and load-more, and loadData triggers the first
 * refresh. Each refresh resets page to 0 and each load-more raises it, then load() asks
 * MerchantFreshApi.taskList for that page with the status filter "0,1". Starting a task sends
 * taskEdit with "1", and on success the whole list is reloaded, so the task's new state comes from
 * the server.
 */
package com.alrolix.activity.merchant.fresh

import android.content.Context
import android.content.Intent
import com.alrolix.activity.merchant.fresh.adapter.MerchantFreshTaskListAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTaskBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.MerchantFreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import okhttp3.Headers

/**
 * The merchant's delivery tasks that are new or under way (status "0,1"), paged; a new task can
 * be started, and a task opens its route.
 */
class MerchantFreshTaskList : BaseActivity() {
    companion object {
        fun start(mContext: Context?) {
            // A null context opens nothing.
            mContext ?: return
            mContext.startActivity(Intent(mContext, MerchantFreshTaskList::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = MerchantFreshTaskListAdapter(ArrayList())
    /**
     * Zero-based index of the last requested page. Load-more raises it, and a failed load-more
     * lowers it back.
     */
    private var page = 0

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "任务"
        titleColorResId = com.nzme.uikit.R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = com.nzme.uikit.R.mipmap.icon_back_gray
        toolBarBackgroundColor = com.nzme.uikit.R.color.colorWhite
        statusBarBackgroundColorRes = com.nzme.uikit.R.color.colorWhite
    }

    override fun getContentViewId(): Int = R.layout.activity_fresh_simple_list

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(this))
        // The empty view stays off until the first response, so it does not appear while the first
        // page is loading.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        // A row tap and its route button both open the route details for the task's id.
        adapter.setOnItemClickListener { _, _, position ->
            MerchantFreshRouteDetails.start(this, adapter.data[position].id)
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            val task = adapter.data[position]
            when (view.id) {
                R.id.tv_route_list -> MerchantFreshRouteDetails.start(this, task.id)
                R.id.tv_start_task -> {
                    showLoading()
                    // Sends status "1" for the tapped task. Loading shows until the request ends
                    // either way.
                    MerchantFreshApi.taskEdit(task.id, "1", object : HttpNewListener<Any> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading()
                        }

                        override fun HttpSucceed(data: String, headers: Headers?, bean: Any?) {
                            dismissLoading()
                            // On success the list is reloaded from page 0 rather than patching one
                            // row, so every task shows the server's state.
                            refreshLayout.autoRefresh()
                        }
                    })
                }
            }
        }
        // A refresh asks for page 0, and its answer replaces all rows.
        refreshLayout.setOnRefreshListener {
            page = 0
            load()
        }
        adapter.setOnLoadMoreListener({
            page++
            load()
        }, recyclerView)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    private fun load() {
        val loadPage = page
        // "0,1" limits the list to tasks of those two statuses.
        MerchantFreshApi.taskList(loadPage, "0,1", object : HttpNewListener<List<MerchantFreshTaskBean>> {
            override fun HttpFail(apiException: ApiException?) {
                // A failed first page ends the refresh and switches on the empty view with an
                // empty list.
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    // Undoes the load-more increment, so the next load-more asks for the same page
                    // again. For example, a failed page 3 sets page back to 2.
                    page--
                    adapter.loadMoreFail()
                }
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<MerchantFreshTaskBean>?) {
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans ?: ArrayList())
                } else {
                    // A null body appends nothing, and the rows already loaded stay.
                    beans?.let { adapter.addData(it) }
                }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, loadPage)
            }
        })
    }
}
