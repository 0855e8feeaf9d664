/*
 * Lists topics in a pull-to-refresh RecyclerView, with an ad carousel in the list header. Refresh
 * requests page 0 and replaces the shared list. Load-more requests the next page and appends to
 * that list, and the adapter draws from the same list object. After each result,
 * LoadMoreUtils.FinishLoading receives the response headers, the new beans and the full list.
 * addHeader inflates the header, wires the carousel to its title text and requests the ads, hiding
 * the ad block on failure or on an empty result. loadData only calls autoRefresh on the refresh
 * layout.
 */
package com.alrolix.activity.news

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.news.adapter.TopicsListAdapter
import com.alrolix.baseutils.api.HouseApi
import com.alrolix.baseutils.api.TopicsApi
import com.alrolix.baseutils.bean.ADBean
import com.alrolix.baseutils.bean.TopicsListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.view.SearchAdPager

import okhttp3.Headers

/**
 * Topics home
 */
class TopicsHome : BaseFragment() {

    companion object {
        fun newInstance(): TopicsHome {
            return TopicsHome()
        }

        const val TAG = "fragment_topics_home"
    }

    /**
     * Index of the last page requested. Refresh resets it to 0, and load-more increments it before
     * each request and undoes the increment if the request fails.
     */
    private var page = 0
    private lateinit var tv_ad: TextView
    private lateinit var layout_ad: View
    private lateinit var adPager: SearchAdPager
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView

    override fun getContentViewId(): Int {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
    }

    /**
     * The adapter holds this same list object, so changes to it become visible only after the
     * adapter is notified.
     */
    private val list = mutableListOf<TopicsListBean>()
    private val adapter = TopicsListAdapter(list)
    override fun viewLoaded() {
        recyclerView.setVertical()
        addHeader()
        activity?.let { adapter.setEmptyView(EmptyView.inflater(activity)) }
        // The empty view stays off until the first response arrives, so the placeholder does not
        // flash before any data exists. It is then shown together with the header.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        // Load-more is triggered when the list is within 10 items of its end.
        adapter.setPreLoadNumber(10)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // The page index is reset before the request, so the next load-more asks for page 1.
            page = 0
            TopicsApi.topicsList(0, object :
                HttpNewListener<List<TopicsListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // A failed refresh clears the list and enables the empty view, so the screen
                    // shows the empty state instead of stale items.
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                    refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<TopicsListBean>
                ) {
                    refreshLayout.isRefreshing = false
                    // The list is cleared and then refilled, which replaces the previous content
                    // with page 0.
                    list.clear()
                    adapter.isUseEmpty(true)
                    list.addAll(beans)
                    // Runs after the list has been updated, so it sees the combined list as well
                    // as this page's beans.
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                    adapter.notifyDataSetChanged()
                }
            })
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The page is pre-incremented: from page 2 this requests page 3. On failure it drops
            // back to 2, so a retry asks for page 3 again.
            TopicsApi.topicsList(++page, object :
                HttpNewListener<List<TopicsListBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<TopicsListBean>
                ) {
                    // New beans are appended after the items already loaded.
                    list.addAll(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, list)
                }
            })
        }, recyclerView)
        // Opens the details screen with the id of the clicked bean, but only while the fragment is
        // attached to an activity.
        adapter.setOnItemClickListener { adapter, view, position ->
            activity?.let { TopicsDetails.start(it, list[position].id) }
        }
    }

    private fun addHeader() {
        val inflater = LayoutInflater.from(activity)
        inflater?.inflate(R.layout.header_topics_home, null)?.let { view ->
            adapter.addHeaderView(view)

            tv_ad = view.findViewById(R.id.tv_ad_title)
            adPager = view.findViewById(R.id.ad_pager)
            layout_ad = view.findViewById(R.id.layout_ad)
            adPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                }

                // The position is wrapped by the ad count, so position 7 with 3 ads shows the
                // title of ad 1. A null list leaves the title unchanged.
                override fun onPageSelected(position: Int) {
                    adPager.getList()?.let { data ->
                        val index = position % data.size
                        tv_ad.text = data[index].title
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {
                }
            })
            // The pager follows the fragment lifecycle.
            lifecycle.addObserver(adPager)
            adPager.isRoundImage(true)
            adPager.isBlueIndicator(true)
            adPager.setIndicatorLayout(view.findViewById(R.id.layout_indicator))
            // Ads are requested once for each header inflation.
            loadAds()
        }
    }

    private fun loadAds() {
        // get ad list
        HouseApi.getInstance()
            .adDetails("1041", "0", object : HttpNewListener<List<ADBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    layout_ad.visibility = View.GONE
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    bean: List<ADBean>?
                ) {
                    // A null or empty result hides the whole ad block.
                    if (bean.isNullOrEmpty()) {
                        layout_ad.visibility = View.GONE
                        return
                    }
                    // The data is set before the block is shown and the timer is started.
                    adPager.setData(bean?.toMutableList())
                    layout_ad.visibility = View.VISIBLE
                    adPager.startImageTimerTask()
                }
            })

    }

    override fun loadData() {
        // Starts the first load through the refresh layout.
        refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
