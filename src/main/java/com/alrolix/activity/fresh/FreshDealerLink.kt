/*
 * Fragment that lists dealers from FreshApi.deaderLinkList in pages, with pull-to-refresh and
 * load-more on a RecyclerView. initView must run before loadData and setListeners, because both
 * use the lateinit views it assigns. The refresh listener sets page to 1 and replaces the adapter
 * data, and the load-more listener appends the next page. Both listeners share the page counter,
 * and each of them passes the result to LoadMoreUtils.FinishLoadingPage. Tapping a row opens
 * FreshDealerDetails for that row's id.
 */
package com.alrolix.activity.fresh

import com.alrolix.activity.fresh.adapter.FreshDealerLinkAdapter
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R
import okhttp3.Headers

class FreshDealerLink : BaseFragment() {

    companion object {
        fun newInstance(): FreshDealerLink {
            return FreshDealerLink()
        }

    }
    /**
     * Both views are assigned in initView, so reading them any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView:MyRecyclerView
    private lateinit var refreshLayout:MySwipeRefreshLayout

    /**
     * Holds the last requested page. For example, with page 2 loaded, load-more sets it to 3, and
     * a failed request puts it back to 2 so the next try asks for 3 again.
     */
    private var page = 1
    /**
     * A single adapter instance serves the fragment, so refresh only swaps its data and never the
     * adapter itself.
     */
    private val adapter = FreshDealerLinkAdapter(ArrayList())

    override fun getContentViewId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun setListeners() {
        recyclerView.setVertical()
        activity?.apply {
            adapter.setEmptyView(EmptyView.inflater(this))
        }

        // The empty view stays off until a response arrives, and both refresh callbacks switch it
        // on.
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { adapter, view, position ->
            activity?.apply {
                // A row with a null id opens the details screen with an empty string.
                FreshDealerDetails.start(this,this@FreshDealerLink.adapter.data[position].id ?: "")
            }
        }

        recyclerView.setAdapter(adapter)
        refreshLayout.setOnRefreshListener {
            page = 1
            FreshApi.deaderLinkList(page.toString(), object : HttpNewListener<List<FreshDealerBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A failed refresh clears the list, and because the empty view is now enabled,
                    // that view is shown.
                    adapter.setNewData(ArrayList())
                }
                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshDealerBean>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    adapter.setNewData(beans)
                    // Passes the headers, this page's beans, the adapter's whole list and the page
                    // number to LoadMoreUtils to settle the load-more state.
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }

        adapter.setOnLoadMoreListener({
            page++
            FreshApi.deaderLinkList(page.toString(), object : HttpNewListener<List<FreshDealerBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    page--
                    adapter.loadMoreFail()
                }
                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshDealerBean>?) {
                    // A null page adds nothing, yet it still reaches FinishLoadingPage below.
                    beans?.let {
                        adapter.addData(it)
                    }
                    LoadMoreUtils.FinishLoadingPage(headers, adapter, beans, adapter.data, page)
                }
            })
        }, recyclerView)
        view?.setBackgroundResource(R.color.colorWhite)
    }

}
