/*
 * Lists the agent's sold houses, page by page, in a two-column staggered grid, wrapping each
 * SoldListBean in a SearchTagListBean with data_type "sold" for the shared search adapter.
 * loadData reads agentId and starts a refresh. Refresh resets offset to 0, load-more advances it
 * by one page, and viewModel.soldData answers through handle, a failure lambda or empty. offset is
 * the shared state all of these read and adjust.
 */
package com.alrolix.activity.agent.details

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alrolix.activity.agent.AgentViewModel
import com.alrolix.activity.search.adapter.SearchListAdapter
import com.alrolix.baseutils.bean.SearchTagListBean
import com.alrolix.baseutils.bean.SoldListBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R

/**
 * The agent's sold houses (agent/{id}/solds), shown as "sold" rows of the shared search adapter.
 */
class AgentSold : BaseFragment() {
    /**
     * The adapter's own backing list: it is changed in place and then announced with
     * notifyDataSetChanged.
     */
    private val list: ArrayList<SearchTagListBean> = ArrayList()
    private val adapter: SearchListAdapter = SearchListAdapter(list)
    /**
     * Index of the first row requested; 0 marks a refresh, so handle replaces the rows instead of
     * appending them.
     */
    private var offset = 0
    private val pageSize = 20
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var viewModel: AgentViewModel
    private var agentId: String? = null

    /**
     * Rebuilt on every read from the current offset, so offset must be changed before the request,
     * e.g. after two load-mores it sends limit 20 and offset 40.
     */
    private val requestMap: MutableMap<String, String>
        get() = mutableMapOf(
                BuyCarCarListApi.MotorsParam.LIMIT.value to pageSize.toString(),
                BuyCarCarListApi.MotorsParam.OFFSET.value to offset.toString())

    override fun getContentViewId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun viewLoaded() {
        viewModel = ViewModelProvider(this).get(AgentViewModel::class.java)
        val padding = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding, padding, padding, padding)
        recyclerView.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        recyclerView.setBackgroundResource(R.color.colorBg)
        adapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.include_no_data, null))
        // The empty view stays off until the first answer, so it doesn't flash during the first
        // load.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(pageSize)
        adapter.notifyStyle(true)
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            offset = 0
            // Needs agentId from loadData; newInstance leaves the argument out for an empty id,
            // and the !! then throws.
            viewModel.getSoldData(agentId!!, requestMap)
        }
        adapter.setOnLoadMoreListener({
            // Advanced before the request; the failure handler steps back if the page doesn't
            // arrive.
            offset += pageSize
            viewModel.getSoldData(agentId!!, requestMap)
        }, recyclerView)
        viewModel.soldData.observe(this, this::handle, {
            refreshLayout.isRefreshing = false
            // A failed refresh only stops the spinner; a failed later page undoes the step, e.g.
            // 40 back to 20, so the next load-more asks for the same page again.
            if (offset > 0) {
                offset -= pageSize
                adapter.loadMoreFail()
            }
        }, this::empty)
    }

    override fun loadData() {
        agentId = arguments?.getString("agentId")
        refreshLayout.autoRefresh()
    }

    /** A page with offset 0 replaces the rows; later pages are appended. */
    private fun handle(sold: List<SoldListBean>?) {
        // Also turns the empty view on, so an empty first page shows it.
        if (offset == 0) {
            list.clear()
            adapter.isUseEmpty(true)
            refreshLayout.isRefreshing = false
        }
        sold?.forEach {
            val bean = SearchTagListBean()
            bean.data_type = "sold"
            bean.sold = it
            list.add(bean)
        }
        // Gets the page's row count, 0 for a null page, and decides on the adapter's load-more
        // state from it.
        LoadMoreUtils.FinishLoading(sold?.size ?: 0, adapter)
        adapter.notifyDataSetChanged()
    }

    /**
     * Clears the rows and shows the empty view, leaving offset as it is.
     */
    private fun empty() {
        refreshLayout.isRefreshing = false
        adapter.isUseEmpty(true)
        list.clear()
        adapter.notifyDataSetChanged()
    }

    companion object {
        fun newInstance(agentId: String?): AgentSold {
            val fragment = AgentSold()
            val bundle = Bundle()
            // An empty id stores no argument, so agentId stays null.
            if (!TextUtils.isEmpty(agentId)) bundle.putString("agentId", agentId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
