/*
 * Lists the user's after-sale requests from FreshApi.afterSaleList in pages, with pull-to-refresh
 * and load-more. Both triggers set page and call load. load remembers the page it asked for and
 * drops any reply that no longer matches the current page. Page 0 replaces the adapter's data and
 * ends the refresh spinner, while later pages are appended. Tapping a row opens the
 * FreshAfterSaleRecord route with that row's order id.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import com.alrolix.activity.flutter.FlutterRouterUtils
import com.alrolix.activity.fresh.adapter.FreshAfterSaleAdapter
import com.alrolix.activity.fresh.bean.FreshAfterSaleBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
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
 * The user's after-sale requests, paged; a row opens the request record of its order.
 */
class FreshAfterSaleList : BaseActivity() {
    companion object {
        fun start(mContext: Context?) {
            mContext ?: return
            mContext.startActivity(Intent(mContext, FreshAfterSaleList::class.java))
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Created with the activity and empty at first. Its data list is what later pages are appended
     * to and what clicks read from.
     */
    private val adapter = FreshAfterSaleAdapter(ArrayList())
    private var page = 0

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "退款/售后"
        titleColorResId = R.color.colorGrayMore_1a
        isChangeStatusBarTextColor = true
        navigateId = R.mipmap.icon_back_gray
        toolBarBackgroundColor = R.color.colorWhite
        statusBarBackgroundColorRes = R.color.colorWhite
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.activity_fresh_simple_list

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
        recyclerView.setVertical()
        adapter.setEmptyView(EmptyView.inflater(this))
        // Hidden until the first page answers, so no empty view shows while that page loads.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        // Rows whose saleOrder or order id is null open nothing.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].saleOrder?.id?.let {
                FlutterRouterUtils.start(this, "FreshAfterSaleRecord", mutableMapOf(Pair("orderId", it)))
            }
        }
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
        // The requested page is captured so the callbacks can tell whether a newer request has
        // changed page since. Example: a load-more moves page to 2, then a refresh sets it to 0;
        // when page 2's reply arrives, loadPage is 2 and page is 0, so that reply is ignored.
        val loadPage = page
        FreshApi.afterSaleList(loadPage, object : HttpNewListener<List<FreshAfterSaleBean>> {
            override fun HttpFail(apiException: ApiException?) {
                if (loadPage != page) return
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    // Undoes the increment from the load-more listener, so the next attempt asks
                    // for the same page again.
                    page--
                    adapter.loadMoreFail()
                }
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshAfterSaleBean>?) {
                if (loadPage != page) return
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A null body on page 0 clears the list and lets the empty view show.
                    adapter.setNewData(beans ?: ArrayList())
                } else {
                    beans?.let { adapter.addData(it) }
                }
                // Runs for page 0 and for later pages alike. The load-more state is settled from
                // the headers, this page's beans and all loaded rows.
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, loadPage)
            }
        })
    }
}
