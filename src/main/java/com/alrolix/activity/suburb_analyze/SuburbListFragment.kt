/*
 * Shows suburb search results in a paged list, with pull-to-refresh reloading the first page and
 * the adapter's load-more fetching later pages of 10. Each request starts from the hosting
 * SuburbMain's parameter map, with offset and limit added from the page counter. When a response
 * holds fewer than 10 items, a footer's second list is filled with "surrounding" results. That
 * footer list has its own page counter and its own load-more button. loadData only starts the
 * refresh animation, so requests depend on the refresh listener that viewLoaded installs.
 */
package com.alrolix.activity.suburb_analyze

import android.view.LayoutInflater
import android.view.View
import com.alrolix.activity.suburb_analyze.adapter.SuburbListAdapter
import com.alrolix.baseutils.api.SuburbApi
import com.alrolix.baseutils.bean.SuburbListBean
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import okhttp3.Headers

class SuburbListFragment : BaseFragment() {
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private val list: MutableList<SuburbListBean.Data> = ArrayList()
    private val adapter: SuburbListAdapter = SuburbListAdapter(list)
    private lateinit var recyclerView: MyRecyclerView
    private var recyclerView_surrounding: MyRecyclerView? = null
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Page index for the footer's surrounding requests, kept apart from page; both are reset to 0
     * on refresh.
     */
    private var page_surrounding = 0
    private var page = 0
    private var footerView: View? = null
    /**
     * Set only by a successful refresh, so it holds the first-page response and never a load-more
     * page.
     */
    var shareBean: SuburbListBean? = null
        private set

    override fun getContentViewId(): Int =
        R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById<MyRecyclerView>(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById<MySwipeRefreshLayout>(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshData()
    }

    fun refreshData() {
        // refreshData is public and may be called before initView has run; the isInitialized check
        // keeps it from touching an unassigned lateinit.
        if (this::refreshLayout.isInitialized) {
            refreshLayout.autoRefresh()
        }
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.setAdapter(adapter)
        addFooter()
        activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        // The empty view stays off until the first response arrives, so it does not flash while
        // loading; both refresh callbacks turn it back on.
        adapter.isUseEmpty(false)
        adapter.setPreLoadNumber(10)
        adapter.setOnItemClickListener { _, _, position ->
            activity?.let {
                SuburbDetails.start(it, list[position].suburbId)
            }
        }
        refreshLayout.setOnRefreshListener {
            // Both counters reset and the surrounding section is hidden before the new search, so
            // results from an earlier query are not left in the footer.
            page = 0
            page_surrounding = 0
            setVisibility(footerView, R.id.layout_surrounding, View.GONE)
            SuburbApi.search(getRequrstMap(), object : HttpNewListener<SuburbListBean> {
                override
                fun HttpFail(exception: ApiException?) {
                    list.clear()
                    adapter.isUseEmpty(true)
                    adapter.notifyDataSetChanged()
                    refreshLayout.isRefreshing = false
                }

                override
                fun HttpSucceed(data: String, headers: Headers?, bean: SuburbListBean) {
                    // The response can arrive after the view is destroyed; returning here avoids
                    // updating views that no longer exist.
                    if (view == null) {
                        return
                    }
                    shareBean = bean
                    refreshLayout.isRefreshing = false
                    list.clear()
                    adapter.isUseEmpty(true)
                    list.addAll(bean.list)
                    loadFooterData(bean.list.size)
                    LoadMoreUtils.FinishLoading(headers, adapter, bean.list, list)
                    adapter.notifyDataSetChanged()
                }
            })
        }
        adapter.setOnLoadMoreListener({
            // Incremented before getRequrstMap reads it, so page 1 gives offset 10; the fail
            // callback steps it back so a retry asks for the same offset.
            page++
            SuburbApi.search(getRequrstMap(), object : HttpNewListener<SuburbListBean> {
                override
                fun HttpFail(exception: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }

                override
                fun HttpSucceed(data: String, headers: Headers?, bean: SuburbListBean) {
                    if (view == null) {
                        return
                    }
                    list.addAll(bean.list)
                    loadFooterData(bean.list.size)
                    LoadMoreUtils.FinishLoading(headers, adapter, bean.list, list)
                }
            })
        }, recyclerView)
    }

    private fun addFooter() {
        footerView = LayoutInflater.from(activity)
            .inflate(R.layout.footer_suburb_list, null, false)
        // Index 0 places this footer first among the adapter's footers; loadFooterData later
        // requires at least one footer.
        adapter.addFooterView(footerView, 0)
        recyclerView_surrounding = footerView?.findViewById(R.id.recyclerView_surrounding)
        recyclerView_surrounding?.apply {
            setVertical()
            // The footer list gets its own adapter and data, so clicks read from adapter.data
            // rather than from list.
            val adapter = SuburbListAdapter(ArrayList())
            adapter.setOnItemClickListener { _, _, position ->
                activity?.let {
                    SuburbDetails.start(it, adapter.data[position].suburbId)
                }
            }
            setAdapter(adapter)
        }
        footerView?.findViewById<View>(R.id.btn_load_more)?.setOnClickListener {
            // Incremented first so loadSurrounding sends offset page_surrounding * 10; the
            // non-zero counter also makes the callbacks call dismissLoading2 to close this loading
            // state.
            page_surrounding++
            showLoading()
            loadSurrounding()
        }
    }

    // A short page (fewer than 10 results) means the list has ended, so surrounding suburbs are loaded into the footer
    private fun loadFooterData(beanSize: Int) {
        if (activity == null || view == null) {
            return
        }
        if (beanSize >= 10) {
            return
        }
        if (adapter.footerLayoutCount <= 0) {
            return
        }
        loadSurrounding()
    }

    private fun loadSurrounding() {
        if (recyclerView_surrounding == null) {
            return
        }
        val params = getRequrstMap()
        // At least one location key must come from the activity's map, otherwise no surrounding
        // search is sent.
        if (!params.containsKey("suburbId")
            && !params.containsKey("districtId")
            && !params.containsKey("regionId")
        ) {
            return
        }
        // Replaces the main list's offset with the footer's, e.g. page_surrounding 2 gives offset
        // 20.
        params["offset"] = (page_surrounding * 10).toString()
        params["surrounding"] = "1"
        SuburbApi.search(params, object : HttpNewListener<SuburbListBean> {
            override
            fun HttpFail(exception: ApiException?) {
                // A failed first request leaves the counter at 0, and no loading indicator was
                // shown to dismiss.
                if (page_surrounding != 0) {
                    dismissLoading2()
                    page_surrounding--
                }
            }

            override
            fun HttpSucceed(data: String, headers: Headers?, bean: SuburbListBean) {
                if (recyclerView_surrounding == null) {
                    return
                }
                if (view == null) {
                    return
                }
                if (page_surrounding != 0) {
                    dismissLoading2()
                }
                (recyclerView_surrounding?.adapter as? SuburbListAdapter)?.let {
                    // The first page replaces the footer data and later pages append to it.
                    if (page_surrounding == 0) {
                        it.setNewData(bean.list)
                    } else {
                        it.addData(bean.list)
                    }
                }
                setVisibility(
                    footerView, R.id.layout_surrounding,
                    if (page_surrounding == 0 && bean.list.size == 0) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                )
                setVisibility(
                    footerView, R.id.view_more_end,
                    if (bean.list.size < 10) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                )
                setVisibility(
                    footerView, R.id.btn_load_more,
                    if (bean.list.size < 10) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                )
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): SuburbListFragment {
            return SuburbListFragment()
        }
    }

    fun getRequrstMap(): MutableMap<String, String> {
        // Falls back to an empty map when the activity is not SuburbMain; offset and limit are
        // then written into whichever map was obtained.
        val map = (activity as? SuburbMain)?.getRequrstMap()
            ?: mutableMapOf()
        map["offset"] = (page * 10).toString()
        map["limit"] = "10"
        return map
    }
}
