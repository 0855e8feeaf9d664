/*
 * Shows an agent's listings as a paged, two-column staggered list, with sort tabs and a row
 * holding one location-filter chip. A pull-to-refresh resets offset to 0 and calls
 * AgentViewModel.getProductData with a map built from paging, agent id, sort order and the host
 * AgentDetails filter, while load-more moves offset forward by pageSize. Results come back through
 * the productData observer, which replaces list on the first page and appends to it otherwise. The
 * adapter and the item click handler both read list. initView has to run before viewLoaded and
 * loadData, because those use recyclerView and refreshLayout.
 */
package com.alrolix.activity.agent.details

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.activity.agent.AgentDetails
import com.alrolix.activity.agent.AgentViewModel
import com.alrolix.activity.house.HouseDetails
import com.alrolix.activity.search.adapter.SearchListAdapter
import com.alrolix.baseutils.bean.SearchTagListBean
import com.alrolix.baseutils.model.HouseFilterFlowType
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.SuburbUtils
import com.alrolix.flowlayout.TagFlowLayout
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.house.buycar.dealer.CarFilterFlowAdapter
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import com.alrolix.viewpager.RecyclerViewTabStrip
import kotlin.Pair

class AgentProduct : BaseFragment() {
    /**
     * Backs the list adapter: cleared when a response arrives for offset 0, appended to for later
     * pages.
     */
    private val list = ArrayList<SearchTagListBean>()
    private lateinit var adapter_filter: CarFilterFlowAdapter
    private val adapter = SearchListAdapter(list)
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var viewModel: AgentViewModel
    /**
     * Index of the first requested item, moving in pageSize steps (0, 20, 40).
     */
    private var offset = 0
    private val pageSize = 20
    private val preLoadNumber = 20
    private var agentId: String? = null
    /**
     * The tab listener matches these labels by text, so changing one here without changing its
     * when branch sends it to else, and the previous param_sort stays.
     */
    private var list_sort= mutableListOf("综合", "上市时间", "价格", "开放日")
    private var param_sort: String? = null
    /**
     * Chip data for the filter row, holding at most one pair after notifyFlowLayout.
     */
    private val list_filter:MutableList<Pair<String, String>> = ArrayList()

    /**
     * Requires the host activity to be AgentDetails, because of the unchecked cast below.
     */
    private fun getRequestMap(): Map<String, String> {
        val requestMap: MutableMap<String, String> = LinkedHashMap()
        requestMap[BuyCarCarListApi.MotorsParam.LIMIT.value] = pageSize.toString()
        requestMap[BuyCarCarListApi.MotorsParam.OFFSET.value] = offset.toString()
        agentId?.let {
            requestMap["agentId"] = it
        }
        param_sort?.let {
            requestMap["order"] = it
        }

        val filter = (activity as AgentDetails).filter
        // Each area key is added only when getSearchIds returns a non-empty string, so an empty
        // filter sends no area parameters.
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(filter.list, "suburb"))) {
            requestMap["suburbId"] = SuburbUtils.getSearchIds(filter.list, "suburb")
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(filter.list, "district"))) {
            requestMap["districtId"] = SuburbUtils.getSearchIds(filter.list, "district")
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSearchIds(filter.list, "region"))) {
            requestMap["regionId"] = SuburbUtils.getSearchIds(filter.list, "region")
        }
        if (!TextUtils.isEmpty(SuburbUtils.getSchoolIds(filter.list, false))) {
            requestMap["schoolId"] = SuburbUtils.getSchoolIds(filter.list, false)
        }

        return requestMap
    }

    /**
     * Hides the chip row when there is no AgentDetails host or its filter list is empty. Otherwise
     * it builds one chip: for a single entry labelled "A" the chip is "A"; for three entries it is
     * "A，2+".
     */
    private fun notifyFlowLayout() {
        val filter = if (activity is AgentDetails) (activity as AgentDetails).filter else null
        if (filter == null || filter.list.isNullOrEmpty()) {
            requireView().findViewById<TagFlowLayout>(R.id.flowLayout).visibility = View.GONE
            return
        }
        requireView().findViewById<TagFlowLayout>(R.id.flowLayout).visibility = View.VISIBLE
        list_filter.clear()
        if (filter.list.size < 2) {
            list_filter.add(Pair(HouseFilterFlowType.LOCATION.name, filter.list[0].label))
        } else {
            list_filter.add(Pair(HouseFilterFlowType.LOCATION.name, String.format("%s，%d+", filter.list[0].label, filter.list.size - 1)))
        }
        adapter_filter.notifyDataChanged()
    }

    // Removing any tag clears the whole location filter
    private fun removeFilter(value: Pair<String, String>) {
        // The tapped pair is not used. Clearing the host's list and then refreshing makes
        // notifyFlowLayout hide the row.
        activity.let {
            if (it is AgentDetails){
                it.filter.list.clear()
            }
        }
    }

    fun autoRefresh() {
        // Guard for calls made before initView has set the lateinit field.
        if (::refreshLayout.isInitialized)
            refreshLayout.autoRefresh()
    }

    companion object {
        fun newInstance(agentId: String?): AgentProduct {

            val args = Bundle()
            val fragment = AgentProduct()
            // An empty or null id is left out, so loadData reads null and getRequestMap sends no
            // agentId.
            if (!TextUtils.isEmpty(agentId)) {
                args.putString("agentId", agentId)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_agent_product
    }

    override fun viewLoaded() {
        requireView().findViewById<RecyclerViewTabStrip>(R.id.tabLayout).setViewPager(list_sort, 0)
        // Maps the tab to an order code ("综合" gives null, so no order key is sent), then
        // refreshes, which resets offset to 0.
        requireView().findViewById<RecyclerViewTabStrip>(R.id.tabLayout).setOnPageChangeListener {
            when (list_sort[it]) {
                "综合" -> param_sort = null
                "上市时间" -> param_sort = "0"
                "价格" -> param_sort = "2"
                "开放日" -> param_sort = "8"
                else -> {}
            }
            refreshLayout.autoRefresh()
        }
        viewModel = ViewModelProvider(this).get(AgentViewModel::class.java)
        val padding = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding, padding, padding, padding)
        val layoutManager = StaggeredGridLayoutManager(
                2,
                StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        val decoration = ScreenUtil.getPxByDp(5)
        recyclerView.addItemDecoration(GridDecoration(decoration))
        adapter.setEmptyView(LayoutInflater.from(activity).inflate(com.nzme.uikit.R.layout.include_no_data, null))
        // The empty view stays off until a first-page response or the observer's third callback,
        // so an empty list during the first load shows no "no data" view.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(preLoadNumber)
        adapter.notifyStyle(true)
        recyclerView.adapter = adapter
        // Each refresh rebuilds the chip row before the request, so the chips match the filter
        // being sent.
        refreshLayout.setOnRefreshListener {
            offset = 0
            notifyFlowLayout()
            viewModel.getProductData(getRequestMap())
        }
        // Advances one page, for example from 20 to 40, and asks for the next page with the same
        // sort and filter.
        adapter.setOnLoadMoreListener({
            offset += pageSize
            viewModel.getProductData(getRequestMap())
        }, recyclerView)
        // On a first-page response the old items are dropped and the refresh spinner stops. Later
        // pages only append.
        viewModel.productData.observe(this, {
            if (offset == 0) {
                list.clear()
                adapter.isUseEmpty(true)
                refreshLayout.isRefreshing = false
            }
            it?.let {
                for (house in it) {
                    val bean = SearchTagListBean()
                    bean.data_type = "house"
                    bean.house = house
                    list.add(bean)
                }
            }
            // Passes this page's item count to LoadMoreUtils.
            LoadMoreUtils.FinishLoading(it!!.size, adapter)
            adapter.notifyDataSetChanged()
        }, {
            refreshLayout.isRefreshing = false
            // A failed load-more moves offset back one page, for example from 40 to 20, so the
            // next load-more asks for the same page again.
            if (offset > 0) {
                offset -= pageSize
                adapter.loadMoreFail()
            }
        }, {
            // Third callback: clears the list and turns the empty view on.
            refreshLayout.isRefreshing = false
            adapter.isUseEmpty(true)
            list.clear()
            adapter.notifyDataSetChanged()
        })
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Ignores taps past the end of the list and taps after the fragment has lost its
                // activity or view.
                if (position >= list.size || activity == null || this@AgentProduct.view == null) return
                val bean = list[position] ?: return
                // itemType 1 opens the house details by house id. 5 opens the car detail activity,
                // passing the car id as a string under "arg".
                when(bean.itemType) {
                    1 -> HouseDetails.start(context, bean.house.id)
                    5 -> {
                        startActivity(Intent(context, BuyCarCarDetailActivity::class.java)
                                .putExtra("arg", bean.car.id.toString()))
                        openActivityAnim()
                    }
                    else -> {}
                }
            }
        })

        // adapter_filter is created only here, so notifyFlowLayout, which uses it, must not run
        // before viewLoaded.
        adapter_filter = CarFilterFlowAdapter(requireActivity(), list_filter)
        requireView().findViewById<TagFlowLayout>(R.id.flowLayout).adapter = adapter_filter
        // Returning true marks the tap as handled, after the filter is cleared and a refresh is
        // started.
        requireView().findViewById<TagFlowLayout>(R.id.flowLayout).setOnTagClickListener { view, position, parent ->
            removeFilter(list_filter[position])
            refreshLayout.autoRefresh()
            true
        }
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun loadData() {
        // The id is read back from arguments here, and the refresh starts the first request using
        // it.
        agentId = arguments?.getString("agentId")
        refreshLayout.autoRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
