/*
 * Shows a two-column staggered grid of feed posts, fetched one page at a time from the FeedApi
 * endpoint that the fragment's Index selects. loadData reads the Index and starts the first load:
 * DRAFT does this by clicking the "all" status tab, every other Index by calling autoRefresh
 * directly. viewLoaded wires the grid, the item actions, pull-to-refresh, load-more and the status
 * tabs. Each of those paths ends in loadFeedData, which reads the shared page counter to decide
 * whether to replace the list or append to it. For LIFE, a horizontal header row is filled
 * separately from another endpoint, and EventBus messages update like state in place or reload the
 * drafts.
 */
package com.alrolix.activity.feed

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.feed.adapter.FeedVideoListAdapter
import com.alrolix.activity.feed.bean.FeedVideoBean
import com.alrolix.activity.fresh.FreshEvaluatingPublish
import com.alrolix.activity.recipe.RecipeDetails
import com.alrolix.activity.recipe.adapter.RecipeItemType
import com.alrolix.activity.recipe.adapter.RecipeListAdapter
import com.alrolix.baseutils.api.FeedApi
import com.alrolix.baseutils.bean.FeedBean
import com.alrolix.baseutils.bean.MessageEvent
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.HorizontalDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FeedVideoList : BaseFragment() {
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Zero-based page to request. 0 means a refresh that replaces the data, and any higher value
     * appends to it.
     */
    private var page: Int = 0
    /**
     * Kept when the arguments carry no Index. It picks the endpoint in loadFeedData and turns on
     * the DRAFT-only tabs and the LIFE-only header.
     */
    private var index: Index = Index.RECOMMEND
    /**
     * Status filter sent with the DRAFT list. The "all" tab sets it to the empty string, and every
     * other Index ignores it.
     */
    private var status = ""

    /**
     * Main grid adapter, created on first use. The LIFE header, the item callbacks and the
     * EventBus handler all reach it through this property.
     */
    private val adapter by lazy {
        FeedVideoListAdapter(mutableListOf())
    }
    /**
     * Adapter for the horizontal header row. It is attached only when the Index is LIFE.
     */
    private val adapterLifeRecommend by lazy {
        RecipeListAdapter(mutableListOf())
    }

    companion object {
        const val TAG = "FeedVideoList"

        /**
         * Stores the Index as a Serializable under "index", the key loadData reads back.
         */
        fun newInstance(index: Index): FeedVideoList {
            val fragment = FeedVideoList()
            val bundle = Bundle()
            bundle.putSerializable("index", index)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getContentViewId(): Int = com.alrolix.house.R.layout.fragment_feed_video_list

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    /**
     * Fills the LIFE header row. On failure, or when the result is empty, the model_choiceness
     * view in the header is hidden, so that part shows only when at least one item came back. Each
     * item is tagged with the CHOICENESS ordinal before it is handed to the adapter.
     */
    private fun getLifeRecommendRecipe() {
        FeedApi.recommendRecipeFromLifeChoiceness(object : HttpNewListener<MutableList<FeedVideoBean>> {
            override fun HttpFail(e: ApiException?) {
                adapter.headerLayout.findViewById<View?>(R.id.model_choiceness)?.visibility = View.GONE
            }

            override fun HttpSucceed(client: String, headers: Headers?, data: MutableList<FeedVideoBean>) {
                data.forEach {
                    it.recipeItemType = RecipeItemType.CHOICENESS.ordinal
                }
                adapterLifeRecommend.setNewData(data)
                adapter.headerLayout.findViewById<View?>(R.id.model_choiceness)?.visibility =
                        if (data.isEmpty()) View.GONE else View.VISIBLE
            }
        })
    }

    override fun loadData() {
        (arguments?.getSerializable("index") as? Index)?.let { index = it }
        // DRAFT shows the tabs and clicks "all". That fires the tab listener, which sets status to
        // "" and calls autoRefresh. Other indexes hide the tabs and refresh directly, so either
        // path starts exactly one first load.
        if (index == Index.DRAFT) {
            requireView().findViewById<RadioButton>(com.alrolix.house.R.id.btn_status_all).performClick()
            requireView().findViewById<RadioGroup>(com.alrolix.house.R.id.tabs).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RadioGroup>(com.alrolix.house.R.id.tabs).visibility = View.GONE
            refreshLayout.autoRefresh()
        }
        if (index == Index.LIFE) {
            activity?.apply {
                val headerView = LayoutInflater.from(this)
                        .inflate(com.alrolix.house.R.layout.header_fresh_life_recipe, null, false)
                headerView.findViewById<MyRecyclerView>(R.id.recyclerView).apply {
                    setHorizontal()
                    addItemDecoration(HorizontalDecoration(ScreenUtil.getPxByDp(10)))
                    // An item whose recipe is null opens FeedVideoDetails; any other item opens
                    // RecipeDetails. Both receive the item's id.
                    adapterLifeRecommend.setOnItemClickListener { adapter, view, position ->
                        adapterLifeRecommend.data[position].also {
                            if (it.recipe == null) {
                                FeedVideoDetails.start(activity, it.id)
                            } else {
                                RecipeDetails.start(activity, it.id)
                            }
                        }
                    }
                    setAdapter(adapterLifeRecommend)
                }
                // Adding the header to the main adapter places the row above the grid.
                // setHeaderAndEmpty(true) in viewLoaded keeps it visible even while the empty view
                // shows.
                adapter.addHeaderView(headerView)
                getLifeRecommendRecipe()
            }
        }
    }

    override fun viewLoaded() {
        view?.setBackgroundResource(0)
        // The same 5dp value serves as the padding on all four sides and as the grid decoration
        // spacing.
        ScreenUtil.getPxByDp(5).also {
            recyclerView.setPadding(it, it, it, it)
            recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            recyclerView.addItemDecoration(GridDecoration(it))
        }
        activity?.also {
            // The empty view is set here, but isUseEmpty(false) keeps it hidden until loadFeedData
            // handles the first page. That stops it showing while the first request is still
            // running.
            adapter.emptyView = EmptyView.inflater(requireActivity())
        }
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        // 提前加载
        adapter.setPreLoadNumber(10)
        adapter.setItemClickListener()
        // The delete button removes the post at once. The more button opens FeedVideoMore with the
        // post's status, or "" if it has none. Its callbacks can delete the post, publish it or
        // open the editor.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.item_btn_delete) {
                // Both outcomes dismiss the loading indicator, but only a success removes the row
                // at the clicked position.
                showLoading()
                FeedApi.delete((adapter.data[position] as FeedVideoBean).id, object : HttpNewListener<Any> {
                    override fun HttpFail(e: ApiException?) {
                        dismissLoading2()
                    }

                    override fun HttpSucceed(client: String, headers: Headers?, data: Any?) {
                        dismissLoading2()
                        adapter.remove(position)
                    }
                })
            }
            if (view.id == com.alrolix.house.R.id.item_btn_more) {
                val bean = adapter.data[position] as FeedVideoBean
                activity?.let { ac ->
                    FeedVideoMore(ac, bean.status ?: "", object : FeedVideoMore.ChildClickListener {
                        override fun delete() {
                            showLoading()
                            FeedApi.delete(bean.id, object : HttpNewListener<Any> {
                                override fun HttpFail(e: ApiException?) {
                                    dismissLoading2()
                                }

                                override fun HttpSucceed(client: String, headers: Headers?, data: Any?) {
                                    dismissLoading2()
                                    adapter.remove(position)
                                }
                            })
                        }

                        override fun publish() {
                            showLoading()
                            val map = linkedMapOf<String, Any>()
                            // The server is sent status "1". The local bean gets the same value
                            // only after success, and the row is then redrawn.
                            map["status"] = "1"
                            FeedApi.edit(bean.id, map, object : HttpNewListener<Any> {
                                override fun HttpSucceed(client: String, headers: Headers?, data: Any?) {
                                    dismissLoading2()
                                    bean.status = "1"
                                    adapter.notifyItemChanged(position)
                                }

                                override fun HttpFail(e: ApiException?) {
                                    dismissLoading2()
                                }

                            })
                        }

                        override fun edit() {
                            FreshEvaluatingPublish.start(activity, bean.id)
                        }
                    }).show()
                }
            }
        }
        recyclerView.adapter = adapter

        // Resetting page to 0 makes loadFeedData replace the list instead of appending to it.
        refreshLayout.setOnRefreshListener {
            page = 0
            loadFeedData()
        }
        // page is incremented before the request, and HttpFail decrements it again. For example,
        // if page 2 fails, page returns to 1, so the next load-more asks for page 2 again.
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            page++
            loadFeedData()
        }, recyclerView)

        // Pending requests are cancelled before status changes and the list refreshes. The status
        // value is passed unchanged to FeedApi.selfList.
        requireView().findViewById<RadioGroup>(com.alrolix.house.R.id.tabs).setOnCheckedChangeListener { _, checkedId ->
            cancelHttpRequest()
            when (checkedId) {
                com.alrolix.house.R.id.btn_status_all -> status = ""
                com.alrolix.house.R.id.btn_status_1 -> status = "1"
                com.alrolix.house.R.id.btn_status_2 -> status = "2"
                com.alrolix.house.R.id.btn_status_3 -> status = "3"
                com.alrolix.house.R.id.btn_status_4 -> status = "4"
            }
            refreshLayout.autoRefresh()
        }
    }

    /**
     * A single listener serves every Index. On page 0 it stops the spinner, enables the empty view
     * and replaces the data. On later pages it appends only when data is non-null. In both cases
     * LoadMoreUtils.FinishLoadingPage receives the headers, the page data, the full list and the
     * page, and settles the load-more state from them.
     */
    private fun loadFeedData() {
        val listener = object : HttpNewListener<MutableList<FeedVideoBean>> {
            override fun HttpSucceed(client: String, headers: Headers?, data: MutableList<FeedVideoBean>?) {
                if (page == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(data)
                } else {
                    data?.also {
                        adapter.addData(it)
                    }
                }

                LoadMoreUtils.FinishLoadingPage(headers, adapter, data, adapter.data, page)
            }

            // A failed first page clears the list to empty, which lets the empty view appear. A
            // failed later page rolls page back and marks load-more as failed.
            override fun HttpFail(e: ApiException?) {
                if (page == 0) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(mutableListOf())
                } else {
                    page--
                    adapter.loadMoreFail()
                }
            }
        }
        // Each Index maps to one endpoint, and only DRAFT also sends the status filter.
        when (index) {
            Index.LINK -> {
                FeedApi.linkUserFeedList(page, listener)
            }
            Index.DRAFT -> {
                FeedApi.selfList(page, status, listener)
            }
            Index.MAIN -> {
                FeedApi.recommendFeedListFromMain(page, listener)
            }
            Index.RECIPE -> {
                FeedApi.recommendRecipe(page, listener)
            }
            Index.LIFE -> {
                FeedApi.recommendRecipeFromLife(page, listener)
            }
            Index.RECOMMEND -> {
                FeedApi.recommendFeedList(page, listener)
            }
        }
    }

    /**
     * Returns the id of the first post in the list, or null when the list is empty.
     */
    fun getLastFeedId(): String? {
        if (adapter.data.isNullOrEmpty()) return null
        return adapter.data[0].id
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    enum class Index {
        LINK, DRAFT, RECOMMEND, MAIN, RECIPE, LIFE
    }

    /**
     * Runs on the main thread. For code 139811, every post whose id matches the payload's id gets
     * its isThumbed and thumb_count copied over. A payload that is not a FeedBean is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        when (event.code) {
            // 点赞状态变化
            139811 -> {
                (event.data as? FeedBean)?.also { feedList ->
                    adapter.data.filter {
                        TextUtils.equals(it.id, feedList.id)
                    }.forEach {
                        it.apply {
                            isThumbed = feedList.isThumbed
                            thumb_count = feedList.thumb_count
                            // by identity: the data class's equals compares only its own fields, so indexOf found the first post alike
                            adapter.refreshNotifyItemChanged(adapter.data.indexOfFirst { d -> d === it })
                        }
                    }
                }
            }
            // For code 139813, only the DRAFT list reloads; the other lists ignore it.
            139813 -> {
                if (index == Index.DRAFT) {
                    refreshLayout.autoRefresh()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registration happens here, once the view exists. The matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    /**
     * Does nothing if initView has not yet assigned refreshLayout. Otherwise it starts the same
     * refresh as pull-to-refresh.
     */
    fun refreshData() {
        if (::refreshLayout.isInitialized) refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
