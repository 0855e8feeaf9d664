/*
 * Shows a paged list of recipe videos for the goods id and dealer id given in the launching
 * intent, with a horizontal strip of recommended videos added as a header above it. loadData reads
 * both ids and starts a refresh. The refresh listener resets paging, then requests the
 * recommendations and the first page; load-more appends the following pages to the same adapter.
 * Each bean gets a RecipeItemType ordinal so one adapter class can render both kinds. Tapping an
 * item in either list opens RecipeDetails with that item's id.
 */
package com.alrolix.activity.recipe

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.recipe.adapter.RecipeItemType
import com.alrolix.activity.recipe.adapter.RecipeListAdapter
import com.alrolix.baseutils.activity.BaseActivity
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.ToolBarConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.recyclerview.VerticalDecoration
import com.nzme.uikit.R

import okhttp3.Headers

class RecipeList : BaseActivity() {
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private var goodsId = ""
    private var dealerId = ""
    /**
     * Zero-based page index. Refresh sets it back to 0; load-more increments it before the request
     * and decrements it on failure, so a failed request for page 2 leaves it at 1 and the next
     * attempt asks for page 2 again.
     */
    private var page = 0
    private val adapter by lazy { RecipeListAdapter(ArrayList()) }
    private val adapter_recommend by lazy { RecipeListAdapter(ArrayList()) }
    /**
     * Set only when the header inflates, so it is nullable. It is hidden when the recommendation
     * request fails or returns nothing.
     */
    private var layout_recommend: View? = null//推荐布局
    override fun getToolBarConfig(): ToolBarConfig {
        return ToolBarConfig().apply {
            title = "菜谱"
            titleColorResId = R.color.colorGrayMore_1a
            isChangeStatusBarTextColor = true
            backgroundDrawableResource = R.color.colorWhite
            navigateId = R.mipmap.icon_back_gray
            toolBarBackgroundColor = R.color.colorWhite
            statusBarBackgroundColorRes = R.color.colorWhite
        }
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.activity_recipe_list
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15)))
        // Inflated without a parent and added as an adapter header, so the recommendation strip
        // scrolls together with the main list.
        LayoutInflater.from(context).inflate(com.alrolix.house.R.layout.header_recipe_list, null, false)?.apply {
            this@RecipeList.layout_recommend = findViewById(com.alrolix.house.R.id.layout_recommend)
            val recommendRecyclerView = findViewById<MyRecyclerView>(com.alrolix.house.R.id.recommend_recyclerView)
            recommendRecyclerView.setHorizontal()
            recommendRecyclerView.addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
            adapter_recommend.setOnItemClickListener { _, _, position ->
                RecipeDetails.start(this.context, adapter_recommend.data[position].id)
            }
            recommendRecyclerView.adapter = adapter_recommend
        }.also { adapter.addHeaderView(it) }
        adapter.setEmptyView(EmptyView.inflater(context))
        // The empty view stays off until the first response arrives, so the list is not shown as
        // empty before loading. Both refresh callbacks turn it back on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            RecipeDetails.start(context, this.adapter.data[position].id)
        }
        refreshLayout.setOnRefreshListener {
            cancelHttpRequest()
            // The first page is requested with page 0, and the recommendations are reloaded on
            // every refresh.
            page=0
            loadRecommendList()
            FreshApi.recipeList(goodsId, dealerId, page, object : HttpNewListener<List<FeedVideoBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // On failure the list is cleared, so the empty view appears instead of stale
                    // items.
                    adapter.setNewData(ArrayList())
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedVideoBean>) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    beans.forEach {
                        it.recipeItemType = RecipeItemType.LIST.ordinal
                    }
                    adapter.setNewData(beans)
                    // Passes the headers, the new page and the whole list to LoadMoreUtils, which
                    // settles the load-more state.
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }
        adapter.setOnLoadMoreListener({
            // Pre-increment: with page at 0 after a refresh, this asks for page 1.
            FreshApi.recipeList(goodsId, dealerId, ++page, object : HttpNewListener<List<FeedVideoBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // Rolls back the increment so that a retry requests the same page.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedVideoBean>) {
                    beans.forEach {
                        it.recipeItemType = RecipeItemType.LIST.ordinal
                    }
                    // Appends the page instead of replacing the list, unlike the refresh path.
                    adapter.addData(beans)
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
        // A missing extra keeps the current value, which starts empty. If either id is still
        // empty, error() runs and no request is made.
        goodsId = intent.getStringExtra("goodsId") ?: goodsId
        dealerId = intent.getStringExtra("dealerId") ?: dealerId
        if (TextUtils.isEmpty(goodsId) || TextUtils.isEmpty(dealerId)) {
            error()
            return
        }
        // Starts the first load through the refresh layout instead of calling the requests
        // directly.
        refreshLayout.autoRefresh()
    }

    /**
     * 加载推荐视频
     */
    private fun loadRecommendList() {
        FreshApi.recipeRecommendList(goodsId, dealerId, object : HttpNewListener<List<FeedVideoBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedVideoBean>) {
                beans.forEach {
                    it.recipeItemType = RecipeItemType.RECOMMEND.ordinal
                }
                adapter_recommend.setNewData(beans)
                // An empty result hides the whole recommendation section rather than showing an
                // empty strip.
                layout_recommend?.visibility = if (beans.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun HttpFail(apiException: ApiException?) {
                layout_recommend?.visibility = View.GONE
            }
        })
    }

    companion object {
        /**
         * Does nothing for a null context. A null id is left out of the intent, so the new screen
         * takes the error path in loadData.
         */
        fun start(mContext: Context?, goodsId: String?, dealerId: String?) {
            mContext?.also { context ->
                Intent(context, RecipeList::class.java).apply {
                    goodsId?.also { putExtra("goodsId", it) }
                    dealerId?.also { putExtra("dealerId", it) }
                }.also { context.startActivity(it) }
                (context as? BaseActivity)?.openActivityAnim()
            }
        }
    }
}
