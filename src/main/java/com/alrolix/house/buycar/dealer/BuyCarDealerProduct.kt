/*
 * Shows one dealer's cars in a two-column staggered grid, with sort tabs, paging and removable
 * filter tags. A refresh sets offset to 0 and rebuilds the filter tags. It then asks the view
 * model for a page, using a query map that getRequestMap builds from the host activity's filters
 * plus the paging and sort values. Load-more moves offset forward one page, and the motorsData
 * observer either replaces the list or appends to it. The mutable fields offset and param_sort are
 * shared by the listeners, the observer and getRequestMap. Nothing is fetched until loadData has
 * set dealerId.
 */
package com.alrolix.house.buycar.dealer

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.activity.search.adapter.SearchListAdapter
import com.alrolix.baseutils.bean.SearchTagListBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi.MotorsParam
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils
import kotlinx.android.synthetic.main.fragment_buy_car_dealer_product.*

class BuyCarDealerProduct : BaseFragment() {

    companion object {
        /**
         * dealerId is put in the arguments only when it is non-empty; otherwise loadData reads
         * null and never starts a refresh.
         */
        fun newInstance(dealerId: String): BuyCarDealerProduct {
            val f = BuyCarDealerProduct()
            val args = Bundle()
            if (!TextUtils.isEmpty(dealerId)) args.putString("dealerId", dealerId)
            f.arguments = args
            return f
        }
    }

    private val viewModel = BuyCarDealerViewModel()
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    private val list = ArrayList<SearchTagListBean>()
    private val adapter = SearchListAdapter(list)
    private var dealerId: String? = null
    // Row index of the first row in the page being requested: refresh resets it to 0, load-more
    // adds pageSize, and a failed load-more takes pageSize back off. The observer treats 0 as the
    // first page.
    private var offset = 0
    private val pageSize = 20
    // Order code sent as the ORDER query value; null, set by the first tab, leaves ORDER out of
    // the request.
    private var param_sort: String? = null
    private val preLoadNumber = 20
    private var list_sort: List<String> = mutableListOf("综合", "价格", "年份", "里程数")
    private lateinit var adapter_filter: CarFilterFlowAdapter
    private val list_filter = ArrayList<Pair<String, String>>()

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun setListeners() {
        tabLayout.setViewPager(list_sort, 0)

        // Maps the tab label to an order code, for example "年份" gives "4", then refreshes from the
        // first page. A label missing from this when keeps the previous sort.
        tabLayout.setOnPageChangeListener { position ->
            when (list_sort[position]) {
                "价格" -> param_sort = "3"
                "年份" -> param_sort = "4"
                "综合" -> param_sort = null
                "里程数" -> param_sort = "5"
            }
            refreshLayout.autoRefresh()
        }

        val padding = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding, padding, padding, ScreenUtil.getPxByDp(65))
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView.layoutManager = layoutManager
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        adapter.emptyView = LayoutInflater.from(activity)
            .inflate(R.layout.include_no_data, null)
        // The no-data view stays off until the first page arrives (the observer turns it on), so
        // it never flashes before any response.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(preLoadNumber)
        recyclerView.adapter = adapter

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Ignores clicks on stale positions and clicks made after the fragment lost its
                // activity or view.
                if (position >= list.size || activity == null || this@BuyCarDealerProduct.view == null) return
                val item = list[position] ?: return
                // Only itemType 5 opens the detail screen, passing the car id as a string under
                // "arg"; other item types do nothing.
                when (item.itemType) {
                    // car item
                    5 -> {
                        startActivity(
                            Intent(
                                context,
                                BuyCarCarDetailActivity::class.java
                            ).putExtra(
                                "arg",
                                item.car.id.toString()
                            )
                        )
                        openActivityAnim()
                    }
                }
            }
        })

        // Each returned car is wrapped in a SearchTagListBean with data_type "car" before it is
        // added to the shared list.
        viewModel.motorsData.observe(this, { value ->
            if (offset == 0) {
                list.clear()
                adapter.isUseEmpty(true)
                refreshLayout.isRefreshing = false
            }
            value?.forEach {
                val bean = SearchTagListBean()
                bean.data_type = "car"
                bean.car = it
                list.add(bean)
            }
            LoadMoreUtils.FinishLoading(value!!.size, adapter)
            adapter.notifyDataSetChanged()

        }, { ex ->
            refreshLayout.isRefreshing = false
            // Rolls offset back so the next load-more asks for the same page again: a failure at
            // 40 returns offset to 20, and the retry moves it back to 40.
            if (offset > 0) {
                offset -= pageSize
                adapter.loadMoreFail()
            }

        }, {
            // This callback clears the list and shows the empty view on the first page; an empty
            // later page ends the loading. The error callback stops the spinner, marks a failed
            // load-more, and keeps the rows already shown.
            refreshLayout.isRefreshing = false
            LoadMoreUtils.FinishEmpty(offset == 0, adapter, list)
        })
        refreshLayout.setOnRefreshListener {
            // Without a dealer id the spinner is stopped and no request is sent.
            if (dealerId.isNullOrEmpty()) {
                refreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            offset = 0
            // Rebuilds the filter tags before the request so they match the filters being sent.
            notifyFlowLayout()
            viewModel.getDealerMotors(dealerId!!, getRequestMap())
        }
        adapter!!.setOnLoadMoreListener(
            {
                // From offset 0 this asks for rows 20 to 39, with LIMIT "20" and OFFSET "20".
                offset += pageSize
                viewModel.getDealerMotors(dealerId!!, getRequestMap())
            },
            recyclerView
        )

        //筛选
        adapter_filter = CarFilterFlowAdapter(activity!!, list_filter)
        flowLayout.adapter = adapter_filter
        // Asks the host to drop the tapped filter, then refreshes; returning true marks the click
        // as handled.
        flowLayout.setOnTagClickListener { view, position, parent ->
            removeFilter(list_filter[position])
            refreshLayout.autoRefresh()
            true
        }
    }

    override fun loadData() {
        dealerId = arguments?.getString("dealerId")
        if (dealerId.isNullOrEmpty()) return
        // autoRefresh starts the refresh listener, which sends the first request.
        refreshLayout.autoRefresh()
    }

    // Copies the host's filter map, then writes the paging and sort keys over it, so these keys
    // replace any same-named filters. For example, offset 20 with param_sort "3" adds LIMIT "20",
    // OFFSET "20" and ORDER "3". Other host types contribute no filters.
    private fun getRequestMap(): Map<String, String> {
        val map = when (val activity = activity) {
            is BuyCarDealer -> activity.getFilterMap().toMutableMap()
            is BuyCarDealerSearchResult -> activity.getFilterMap().toMutableMap()
            else -> mutableMapOf<String, String>()
        }
        map[MotorsParam.LIMIT.value] = pageSize.toString()
        map[MotorsParam.OFFSET.value] = offset.toString()
        if (!param_sort.isNullOrEmpty()) map[MotorsParam.ORDER.value] = param_sort!!
        return map
    }

    override fun getContentViewId(): Int = R.layout.fragment_buy_car_dealer_product

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Public entry point that does nothing if called before initView has assigned refreshLayout.
    fun autoRefresh() {
        if (this::refreshLayout.isInitialized)
            refreshLayout.autoRefresh()
    }

    // Shows tags only when the host is BuyCarDealer and its full filter map is non-empty. Only the
    // MAKE and SERIES entries become tags; each value is a Pair that is later passed back to
    // removeFilter.
    private fun notifyFlowLayout() {
        var map = (activity as? BuyCarDealer)?.getFullFilterMap()
        if (map.isNullOrEmpty()) {
            flowLayout.visibility = View.GONE
            return
        } else flowLayout.visibility = View.VISIBLE
        list_filter.clear()
        map = map.filterKeys {
            TextUtils.equals(it, MotorsParam.MAKE.value) or
                    TextUtils.equals(it, MotorsParam.SERIES.value)
        }
        map.forEach { list_filter.add(it.value) }
        adapter_filter.notifyDataChanged()
    }

    // The call does nothing when the host is not a BuyCarDealer.
    private fun removeFilter(filter: Pair<String, String>) {
        (activity as? BuyCarDealer)?.removeFilter(filter)
    }
}
