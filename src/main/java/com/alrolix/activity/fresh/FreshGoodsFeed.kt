/*
 * Shows a paged, two-column staggered list of feed items for the single goods id that `start` puts
 * into the launching intent. `loadData` reads that id. If the id is empty it calls `error()`;
 * otherwise it starts a refresh. A refresh resets `page` to 0, and a load-more increments it. Both
 * then call `loadFeedData`, which replaces the list for page 0 and appends for later pages. Its
 * callbacks drop any response whose page no longer matches, and a failed later page rolls `page`
 * back. `initParams` uses the lateinit views that `initView` looks up, so `initView` must run
 * first.
 */
package com.alrolix.activity.fresh

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrolix.activity.feed.adapter.FeedVideoListAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

class FreshGoodsFeed : BaseActivity(){
    private var goodsId = ""
    /**
     * Zero-based page index; 0 means the first page, whose results replace the list instead of
     * being appended.
     */
    private var page = 0
    /**
     * Starts with an empty list; `setNewData` and `addData` in the callbacks fill it.
     */
    private val adapter = FeedVideoListAdapter(ArrayList())
    private lateinit var recyclerView:MyRecyclerView
    private lateinit var refreshLayout:MySwipeRefreshLayout

    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title="用户点评"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorGray_bg
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun initParams() {
        // One 5dp pixel value serves as the list padding on all sides and as the grid decoration
        // spacing.
        ScreenUtil.getPxByDp(5).apply {
            recyclerView.setPadding(this, this, this, this)
            recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.addItemDecoration(GridDecoration(this))
        }
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view stays off until the first page answers, so an empty placeholder is not
        // shown while the first load is still running; both callbacks turn it on for page 0.
        adapter.isUseEmpty(false)
        adapter.setPreLoadNumber(10)
        adapter.setItemClickListener()
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener{
            // Resetting to 0 makes the response replace the list instead of appending to it.
            page = 0
            loadFeedData()
        }
        adapter.setOnLoadMoreListener({
            // The page is advanced before the request; `HttpFail` undoes this so the same page is
            // retried.
            page++
            loadFeedData()
        },recyclerView)
    }

    companion object {
        fun start(mContext: Context?,goodsId:String){
            mContext?.apply {
                val intent = Intent(mContext, FreshGoodsFeed::class.java)
                intent.putExtra("goodsId",goodsId)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                mContext.startActivity(intent)
            }
            (mContext as? BaseActivity)?.openActivityAnim()
        }
    }

    private fun loadFeedData(){
        // Captures the page this request is for, so a late reply can be recognised as stale. For
        // example, a refresh sets page to 0 while page 2 is loading; the page-2 reply then sees 2
        // != 0 and is ignored.
        val requestPage = page
        FreshApi.goodsFeed(goodsId,page,object : HttpNewListener<List<FeedVideoBean>>{
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedVideoBean>?) {
                if(requestPage!=page) return
                if(page==0){
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                }else beans?.apply { adapter.addData(this) }
                // Runs for every accepted reply, first or later page, with the headers, this
                // page's beans and the whole accumulated list.
                LoadMoreUtils.FinishLoadingPage(headers, adapter,beans,adapter.data,page)
            }

            override fun HttpFail(apiException: ApiException?) {
                if(requestPage!=page) return
                if(page==0){
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A failed first page leaves an empty list with the empty view shown instead
                    // of stale items.
                    adapter.setNewData(ArrayList())
                }else{
                    // With the page rolled back, e.g. from 3 to 2, the next load-more asks for
                    // page 3 again.
                    page-=1
                    adapter.loadMoreFail()
                }
            }
        })
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // Keeps the previous id when the extra is absent.
        goodsId = (intent.getStringExtra("goodsId") ?: goodsId)
        if(TextUtils.isEmpty(goodsId)){
            error()
            return
        }
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_fresh_goods_feed
    }

}
