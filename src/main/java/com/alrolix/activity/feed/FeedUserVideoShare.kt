/*
 * Shows one user's feed videos in a two-column staggered grid, fetched page by page starting at
 * page 0. The adapter's load-more listener and the request callbacks share the `page` counter. The
 * listener raises it before each request, and a failed later page lowers it again. The first page
 * replaces the list and switches the empty view on, and later pages append to it. `loadData` must
 * read `userId` from the arguments, as set by `newInstance`, before the first request goes out.
 */
package com.alrolix.activity.feed

import android.os.Bundle
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrolix.activity.feed.adapter.FeedVideoListAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

/**
 * User feed video shares
 */
class FeedUserVideoShare : BaseFragment() {
    private var userId: String = ""
    private var page: Int = 0

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.fragment_feed_user_share

    override fun initView() {
        recyclerView = findViewById(com.alrolix.house.R.id.recyclerView) as MyRecyclerView
    }

    override fun setListeners() {
        view?.setBackgroundResource(R.color.colorGray_bg)
        // Although named for 10, this is 5 dp in pixels, used both as the list padding and as the
        // grid decoration's spacing.
        val padding_10 = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding_10, padding_10, padding_10, padding_10)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, OrientationHelper.VERTICAL)
        recyclerView.addItemDecoration(GridDecoration(padding_10))
        this.activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        // Keeps the empty view hidden while the first page is in flight; both page-0 callbacks
        // turn it on once an answer arrives.
        adapter.isUseEmpty(false)
        adapter.setPreLoadNumber(10)
        adapter.setItemClickListener()
        recyclerView.adapter = adapter
        // `page` is raised before the request, so the callbacks see the page being loaded.
        adapter.setOnLoadMoreListener({
            page++
            loadFeedData()
        }, recyclerView)
    }

    private val adapter: FeedVideoListAdapter = FeedVideoListAdapter(ArrayList())
    private lateinit var recyclerView: MyRecyclerView

    override fun loadData() {
        arguments?.run {
            // A missing argument keeps the current `userId`, which starts empty.
            userId = this.getString("userId", userId)
        }
        loadFeedData()
    }

    private fun loadFeedData() {
        FeedApi.userFeedList(userId, page, object : HttpNewListener<List<FeedVideoBean>> {
            override fun HttpSucceed(data: String, headers: Headers?, beans: List<FeedVideoBean>?) {
                val data = beans
                if (page == 0) {
                    adapter.isUseEmpty(true)
                    adapter.setNewData(data)
                } else {
                    if (data != null) {
                        adapter.addData(data)
                    }
                }
                // Hands over the headers, this page's beans (possibly null), the whole list and
                // the page number for the adapter's load-more state.
                LoadMoreUtils.FinishLoadingPage(headers, adapter, data, adapter.data, page)
            }

            override fun HttpFail(apiException: ApiException?) {
                when (page) {
                    0 -> {
                        adapter.isUseEmpty(true)
                        adapter.setNewData(ArrayList())
                    }
                    else -> {
                        // Rolls back the counter so the next load-more asks for the same page
                        // again, e.g. failing page 3 leaves page at 2 and the retry requests 3.
                        page--
                        adapter.loadMoreFail()
                    }
                }
            }
        })
    }

    companion object {
        /**
         * Stores `userId` in the arguments, where `loadData` reads it back.
         */
        fun newInstance(userId: String): FeedUserVideoShare {
            val args = Bundle()
            args.putString("userId", userId)
            val fragment = FeedUserVideoShare()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
