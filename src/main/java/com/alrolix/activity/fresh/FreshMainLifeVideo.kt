/*
 * Shows a pull-to-refresh, paged list of FeedVideoBean items loaded with FreshApi.zhenXian,
 * rendered by RecipeListAdapter. initView binds the two views that viewLoaded then configures, so
 * it has to run first. loadData starts a refresh, and a refresh resets page to 0 and replaces the
 * list. Load-more raises page before its request, appends on success and lowers page again on
 * failure. Each received bean gets the LIST item type before it reaches the adapter.
 */
package com.alrolix.activity.fresh

import com.alrolix.activity.feed.FeedVideoDetails
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.recipe.RecipeDetails
import com.alrolix.activity.recipe.adapter.RecipeItemType
import com.alrolix.activity.recipe.adapter.RecipeListAdapter
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.recyclerview.VerticalDecoration
import com.nzme.uikit.R
import okhttp3.Headers

class FreshMainLifeVideo : BaseFragment() {
    companion object {
        const val TAG = "FreshMainLifeVideo"
        fun newInstance(): FreshMainLifeVideo {
            return FreshMainLifeVideo()
        }
    }

    /**
     * Index of the last page requested. For example, after a refresh page is 0, the next load-more
     * asks for 1, and if that fails page returns to 0 so the retry asks for 1 again.
     */
    private var page: Int = 0
    /**
     * Created on first access with an empty list, so the refresh and load-more callbacks all work
     * on this one instance.
     */
    private val adapter: RecipeListAdapter by lazy {
        RecipeListAdapter(mutableListOf())
    }
    /**
     * Assigned in initView; touching either view earlier throws an
     * UninitializedPropertyAccessException.
     */
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(
            VerticalDecoration(
                ScreenUtil.getPxByDp(10)
            )
        )
        activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        // The empty view stays hidden until the first response, so it does not flash while the
        // first load is running; both refresh callbacks turn it on.
        adapter.isUseEmpty(false)
        with(adapter) {
            // Items without a recipe open the video page, the rest open the recipe page
            setOnItemClickListener { _, _, position ->
                val bean = data[position]
                // A null recipe sends the item's id to the video details page, and any other item
                // sends it to the recipe details page.
                if (bean.recipe == null) {
                    FeedVideoDetails.start(activity, bean.id)
                } else {
                    RecipeDetails.start(activity, bean.id)

                }
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // A refresh requests the first page and then replaces the whole list with
            // the result.
            page = 0
            FreshApi.zhenXian("", "", page,
                object : HttpNewListener<List<FeedVideoBean>> {
                    override fun HttpFail(apiException: ApiException?) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        // A failed refresh clears the list, so the empty view enabled just above
                        // is what the user sees.
                        adapter.setNewData(mutableListOf())
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FeedVideoBean>
                    ) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        beans.forEach {
                            // Every bean is tagged with the LIST ordinal so the adapter draws it
                            // with its list layout.
                            it.recipeItemType = RecipeItemType.LIST.ordinal
                        }
                        adapter.setNewData(beans)
                        LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                    }
                })
        }
        adapter.setOnLoadMoreListener({
            FreshApi.zhenXian("", "", ++page,
                object : HttpNewListener<List<FeedVideoBean>> {
                    override fun HttpFail(apiException: ApiException?) {
                        // Undoes the ++page from the request, so a failed page is requested again
                        // on the next load-more.
                        page--
                        adapter.loadMoreFail()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FeedVideoBean>
                    ) {
                        beans.forEach {
                            it.recipeItemType = RecipeItemType.LIST.ordinal
                        }
                        // Appends to the rows already shown, unlike refresh, which replaces them.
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
        // Opens the first page through the refresh listener set in viewLoaded.
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
