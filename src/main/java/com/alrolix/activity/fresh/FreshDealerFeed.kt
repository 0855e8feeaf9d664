/*
 * Shows a dealer's feed, or its recipes when isRecipe is set, as a paged two-column staggered grid
 * with pull-to-refresh and load-more. page is the shared state: a refresh resets it to 0,
 * load-more increments it, and loadFeedData sends that page to the API chosen by isRecipe. One
 * listener handles both cases, treating page 0 as a replace and any other page as an append.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrolix.activity.feed.adapter.FeedVideoListAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

class FreshDealerFeed : BaseFragment() {
    companion object {
        const val TAG = "FreshDealerFeed"
        const val TAG_RECIPE = "FreshDealerRecipe"
        fun newInstance(dealerId: String, isRecipe: Boolean): FreshDealerFeed {
            val fragment = FreshDealerFeed()
            val bundle = Bundle()
            bundle.putString("dealerId", dealerId)
            bundle.putBoolean("isRecipe", isRecipe)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var isRecipe = false
    private var page = 0
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private var dealerId = ""
    private val adapter = FeedVideoListAdapter(arrayListOf())

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun loadFeedData() {
        // Captures the page this request is for, and a response whose page no longer matches is
        // ignored. For example, page 2 is in flight, the user refreshes so page becomes 0, and the
        // late page-2 result is dropped.
        val requestPage = page
        val listener = object : HttpNewListener<MutableList<FeedVideoBean>> {
            override fun HttpFail(apiException: ApiException?) {
                // The reply can arrive after the view is destroyed, when refreshLayout belongs to
                // a view that is gone.
                view ?: return
                activity ?: return
                if (requestPage != page) return
                if (page == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(arrayListOf())
                } else {
                    // Steps page back so the next load-more asks for the same page again: a failed
                    // page 3 leaves page at 2, and the retry increments it to 3.
                    page--
                    adapter.loadMoreFail()
                }
            }

            override fun HttpSucceed(
                data: String,
                header: Headers?,
                beans: MutableList<FeedVideoBean>?
            ) {
                view ?: return
                activity ?: return
                if (requestPage != page) return
                if (page == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                } else {
                    beans?.apply {
                        adapter.addData(this)
                    }
                }
                // Hands the response header, the new beans, the full list and the page to
                // LoadMoreUtils to settle the load-more state.
                LoadMoreUtils.FinishLoadingPage(header, adapter, beans, adapter.data, page)
            }

        }
        if (isRecipe) {
            FreshApi.dealerRecipe(dealerId, page, listener)
        } else {
            FreshApi.dealerFeed(dealerId, page, listener)
        }
    }

    override fun getContentViewId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        arguments?.getString("dealerId")?.let {
            this.dealerId = it
        }
        // Keeps the current value when the argument is absent.
        isRecipe = arguments?.getBoolean("isRecipe", isRecipe) ?: isRecipe
        refreshLayout.autoRefresh()
    }

    override fun setListeners() {
        view?.setBackgroundResource(R.color.colorGray_bg)
        val padding = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding, padding, padding, padding)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)

        recyclerView.addItemDecoration(GridDecoration(padding))

        activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        adapter.isUseEmpty(false)
        // Asks for the next page while 10 items are still left below the visible ones.
        adapter.setPreLoadNumber(10)
        adapter.setItemClickListener()
        recyclerView.adapter = adapter
        // A refresh always restarts from page 0, which also makes any pending load-more reply
        // stale.
        refreshLayout.setOnRefreshListener {
            page = 0
            loadFeedData()
        }

        adapter.setOnLoadMoreListener({
            page++
            loadFeedData()
        }, recyclerView)
    }
}
