/*
 * Lists the posts for one goods id and dealer id in a pull-to-refresh list with paging. loadData
 * reads both ids from the intent before the first refresh, and load sends them together with the
 * current page. Page 0 replaces the rows and later pages are appended. Each request keeps the page
 * it asked for, and a reply whose page no longer matches the field is ignored, so a late reply
 * cannot overwrite a newer refresh. Tapping a row opens that post's feed page when the post has an
 * id.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import com.alrolix.activity.feed.FeedVideoDetails
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.adapter.FreshZhenXianAdapter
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
 * The "zhenxian" posts (reviews and recipes) about one goods item of a dealer, paged; a post opens
 * its feed page, its goods open in their dealer's shop.
 */
class FreshZhenXian : BaseActivity() {
    companion object {
        fun start(mContext: Context?, goodsId: String, dealerId: String) {
            mContext ?: return
            mContext.startActivity(
                Intent(mContext, FreshZhenXian::class.java).putExtra("goodsId", goodsId).putExtra("dealerId", dealerId)
            )
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private var goodsId = ""
    private var dealerId = ""

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshZhenXianAdapter(ArrayList())
    private var page = 0

    override fun getToolBarConfig(): ToolBarConfig = ToolBarConfig().apply {
        title = "真鲜"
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
        // Keeps the empty view hidden until the first page has come back, whether it succeeded or
        // failed.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].id?.let { FeedVideoDetails.start(this, it) }
        }
        refreshLayout.setOnRefreshListener {
            // Resetting to 0 makes the reply replace the list and turns the refresh spinner off.
            page = 0
            load()
        }
        adapter.setOnLoadMoreListener({
            page++
            load()
        }, recyclerView)
    }

    override fun loadData() {
        goodsId = intent.getStringExtra("goodsId") ?: ""
        dealerId = intent.getStringExtra("dealerId") ?: ""
        // The refresh runs only after both ids are read, because load sends them to the server.
        refreshLayout.autoRefresh()
    }

    private fun load() {
        val loadPage = page
        FreshApi.zhenXian(goodsId, dealerId, loadPage, object : HttpNewListener<List<FeedVideoBean>> {
            override fun HttpFail(apiException: ApiException?) {
                // Drops a reply for a page that is no longer current, e.g. a load-more for page 2
                // answered after a refresh set page back to 0.
                if (loadPage != page) return
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(ArrayList())
                } else {
                    // Steps back so that retrying the load-more asks for the same page again.
                    page--
                    adapter.loadMoreFail()
                }
            }

            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedVideoBean>?) {
                if (loadPage != page) return
                if (loadPage == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A null body on the first page shows an empty list rather than keeping the
                    // old rows.
                    adapter.setNewData(beans ?: ArrayList())
                } else {
                    beans?.let { adapter.addData(it) }
                }
                LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, loadPage)
            }
        })
    }
}
