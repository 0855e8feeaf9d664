/*
 * Shows an agent's listings in a two-column staggered grid with pull-to-refresh and paged loading.
 * loadData reads the agent id from the arguments and starts a refresh. Refresh and load-more both
 * set the shared offset, then ask AgentViewModel for market data using a limit/offset map.
 * marketData answers through handle, error or empty, which keep the shared list and the adapter in
 * step. Tapping an item opens house or car details depending on its item type. viewLoaded relies
 * on initView having already found both views.
 */
package com.alrolix.activity.agent.details

import android.content.Intent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.activity.agent.AgentViewModel
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.search.adapter.SearchListAdapter
import com.alrolix.baseutils.bean.HouseListBean
import com.alrolix.baseutils.bean.SearchTagListBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.nzme.uikit.R

class AgentMarket : BaseFragment() {
    private val list: ArrayList<SearchTagListBean> = ArrayList()
    private val adapter: SearchListAdapter = SearchListAdapter(list)
    private var offset = 0
    private val pageSize = 20
    private val preLoadNumber: Int = 20
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var viewModel: AgentViewModel
    private var agentId: String? = null

    /**
     * Built anew on each read, so it always carries the current offset; after two load-more calls
     * offset is 40, giving limit 20 and offset 40.
     */
    private val requestMap: Map<String, String>
        get() {
            val params = mutableMapOf<String, String>()
            params[BuyCarCarListApi.MotorsParam.LIMIT.value] = pageSize.toString()
            params[BuyCarCarListApi.MotorsParam.OFFSET.value] = offset.toString()
            return params
        }

    override fun viewLoaded() {
        viewModel = ViewModelProvider(this).get(AgentViewModel::class.java)
        val padding: Int = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding, padding,
                padding, padding)
        val staggeredGridLayoutManager: StaggeredGridLayoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.setLayoutManager(staggeredGridLayoutManager)
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        recyclerView.setBackgroundResource(R.color.colorBg)
        adapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.include_no_data, null))
        // The empty view stays off until handle gets a first-page response or empty is called, and
        // either one switches it on.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(preLoadNumber)
        adapter.notifyStyle(true)
        recyclerView.setAdapter(adapter)
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Setting offset back to 0 is what makes handle clear the old items instead of
                // appending to them.
                offset = 0
                viewModel.getMarketData(agentId!!, requestMap)
            }
        })
        adapter.setOnLoadMoreListener({
            // Moves to the next page before requesting it; error steps back by the same amount, so
            // a retry asks for the same page again.
            offset += pageSize
            viewModel.getMarketData(agentId!!, requestMap)
        }, recyclerView)
        viewModel.marketData.observe(this,this::handle,this::error,this::empty)
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Skips positions past the backing list, and clicks that arrive once the fragment
                // has no activity or view.
                if (position < list.size && getActivity() != null && getView() != null) {
                    val bean: SearchTagListBean? = list.get(position)
                    if (bean == null) {
                        return
                    }
                    // item type 1 is a house, 5 is a car
                    when (bean!!.getItemType()) {
                        1 -> {
                            HouseDetails.start(getContext(), bean!!.getHouse().getId())
                        }
                        5 -> {
                            startActivity(Intent(getContext(), BuyCarCarDetailActivity::class.java)
                                    .putExtra("arg", bean!!.getCar().id.toString()))
                            openActivityAnim()
                        }
                        else -> {}
                    }
                }
            }
        })
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        var bundle = getArguments()
        agentId = bundle?.getString("agentId")
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    /**
     * On the first page (offset 0) it drops the old items and stops the spinner. Every page's
     * beans are wrapped as house-typed SearchTagListBeans and appended. FinishLoading receives the
     * returned count.
     */
    private fun handle(list: List<HouseListBean>?) {
        if (offset == 0) {
            this.list.clear()
            adapter.isUseEmpty(true)
            refreshLayout.setRefreshing(false)
        }
        if (list != null) {
            for (bean in list) {
                val searchTagListBean = SearchTagListBean()
                searchTagListBean.setData_type("house")
                searchTagListBean.setHouse(bean)
                this.list.add(searchTagListBean)
            }
        }
        LoadMoreUtils.FinishLoading(list!!.size, adapter)
        adapter.notifyDataSetChanged()
    }

    /**
     * Only a failed load-more (offset above 0) rolls the offset back and marks the load as failed.
     * A failed first page just stops the spinner and keeps whatever items are shown.
     */
    private fun error(t: Throwable) {
        refreshLayout.setRefreshing(false)
        if (offset > 0) {
            offset -= pageSize
            adapter.loadMoreFail()
        }
    }

    /**
     * Clears every item whatever the offset, so the adapter can show its empty view.
     */
    private fun empty() {
        refreshLayout.setRefreshing(false)
        adapter.isUseEmpty(true)
        list.clear()
        adapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        fun newInstance(agentId: String?): AgentMarket {
            val fragment = AgentMarket()
            val bundle = Bundle()
            // A null or empty id is left out of the bundle, so loadData then reads agentId as
            // null.
            if (!TextUtils.isEmpty(agentId)) bundle.putString("agentId", agentId)
            fragment.setArguments(bundle)
            return fragment
        }
    }
}
