/*
 * Shows a paged list of nearby dealers in a pull-to-refresh list and opens a dealer's details when
 * a row is tapped. initView binds the two views, setListeners wires the adapter, the refresh and
 * the load-more callbacks, and loadData starts the first refresh. Refresh and load-more share the
 * page counter and the adapter's data: a refresh replaces the list, and load-more appends to it.
 * The lateinit views must be set by initView before setListeners or loadData use them.
 */
package com.alrolix.activity.fresh

import com.alrolix.activity.fresh.adapter.FreshDealerAdapter
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

/**
 * @description 附近的商户
 */
@Deprecated("")
class FreshHomeDealer : BaseFragment() {

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshDealerAdapter(mutableListOf())
    /**
     * Last requested page. A refresh resets it to 1, and load-more raises it before requesting.
     */
    private var page = 1

    companion object {

        const val TAG = "FreshHomeDealer"

        fun newInstance(): FreshHomeDealer {
            return FreshHomeDealer()
        }
    }

    /**
     * 自动刷新
     */
    fun autoRefresh() {
        // Callers may invoke this before initView assigns refreshLayout, and reading it then would
        // throw UninitializedPropertyAccessException.
        if (this::refreshLayout.isInitialized) {
            refreshLayout.autoRefresh()
        }
    }

    override fun setListeners() {
        recyclerView.setVertical()
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // Keeps the empty view hidden until the first response, and both refresh callbacks turn it
        // on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            activity?.run {
                val bean: FreshDealerBean = adapter.data[position]
                // A null id is passed on as an empty string.
                FreshDealerDetails.start(this, bean.id ?: "")
            }
        }
        refreshLayout.setOnRefreshListener {
            page = 1
            FreshApi.nearbyDealer(1, object : HttpNewListener<List<FreshDealerBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // Responses can arrive after the fragment is detached or its view destroyed,
                    // so nothing is touched then.
                    activity ?: return
                    view ?: return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // On failure the list is cleared, so the now-enabled empty view shows.
                    adapter.setNewData(mutableListOf())
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FreshDealerBean>?
                ) {
                    activity ?: return
                    view ?: return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    if (beans != null) {
                        for (bean in beans) {
                            // Every bean gets the same item type ordinal, so the adapter draws all
                            // rows with one layout.
                            bean.mItemType = FreshDealerItem.GOODS_HORIZONTAL_FULL.ordinal
                        }
                        adapter.setNewData(beans)
                    }
                    // The headers, beans, full data and page go to LoadMoreUtils, which ends the
                    // current loading state for this page.
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }
        adapter.setOnLoadMoreListener({
            page += 1
            FreshApi.nearbyDealer(page, object : HttpNewListener<List<FreshDealerBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    activity ?: return
                    view ?: return
                    // Rolls the counter back, so with page at 1, a failed request for 2 leaves
                    // page at 1 and the retry asks for 2 again.
                    page -= 1
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FreshDealerBean>?
                ) {
                    activity ?: return
                    view ?: return
                    if (beans != null) {
                        for (bean in beans) {
                            bean.mItemType = FreshDealerItem.GOODS_HORIZONTAL_FULL.ordinal
                        }
                        // Appends rather than replaces, keeping the earlier pages.
                        adapter.addData(beans)
                    }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }, recyclerView)
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }


    override fun getContentViewId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
