/*
 * Lists one dealer's cars in a two-column grid, 20 at a time, with pull-to-refresh and load-more.
 * offset is the shared paging state: refresh resets it to 0, load-more adds pageSize before
 * requesting, and a failed later page subtracts it again. getRequestMap sends offset and pageSize
 * as the request parameters. Results from marketMotorsData replace the list when offset is 0 and
 * are appended otherwise. Each car is wrapped in a SearchTagListBean, and a title-only entry is
 * inserted whenever listingAt changes. loadData starts the first page with autoRefresh, which runs
 * the refresh listener set in setListeners.
 */
package com.alrolix.house.buycar.dealer

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.SearchTagListBean
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.cardetail.BuyCarCarDetailActivity
import com.alrolix.house.buycar.carlist.BuyCarCarListApi
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.GridDecoration
import com.alrolix.recyclerview.LoadMoreUtils

class BuyCarDealerMarket : BaseFragment() {

    /**
     * Built directly instead of through ViewModelProviders, so this instance belongs to this
     * fragment alone and is not shared with the header.
     */
    private val viewModel = BuyCarDealerViewModel()
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    /**
     * The adapter wraps this same list, so the observer mutates the list and then calls
     * notifyDataSetChanged instead of handing the adapter a new one.
     */
    private val list: ArrayList<SearchTagListBean> = ArrayList()
    private val adapter =
        DealerMarketMotorsAdapter(list)
    /**
     * Counted in items, not pages: the third page is requested with offset 40.
     */
    private var offset: Int = 0
    private val pageSize = 20
    private val preLoadNumber = 20
    private var dealerId: String? = null


    override fun getContentViewId(): Int {
        return R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        recyclerView = findViewById<View>(R.id.pullToRefresh_recyclerView)
                as MyRecyclerView
        refreshLayout = findViewById<View>(R.id.pullToRefresh_swipeLayout)
                as MySwipeRefreshLayout
    }

    override fun setListeners() {
        val padding = ScreenUtil.getPxByDp(5)
        recyclerView.setPadding(padding, padding, padding, ScreenUtil.getPxByDp(65))
        recyclerView.setBackgroundColor(BaseApplication.getResColor(R.color.colorGray_bg))
        recyclerView.setGridLayout(2)
        recyclerView.addItemDecoration(GridDecoration(ScreenUtil.getPxByDp(5)))
        adapter.emptyView = LayoutInflater.from(activity).inflate(R.layout.include_no_data, null)
        // The empty view stays off until the first page has been handled, so it does not show
        // while the initial request is still running.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        adapter.setPreLoadNumber(preLoadNumber)
        recyclerView.adapter = adapter
        // date header rows span both columns
        adapter.setSpanSizeLookup { _, position ->
            return@setSpanSizeLookup if (list[position].itemType == 6) 2 else 1
        }

        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onSimpleItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Guards against positions beyond the list, such as a load-more footer row.
                if (position >= list.size) {
                    return
                }
                if (activity == null || this@BuyCarDealerMarket.view == null) {
                    return
                }
                val item = list[position] ?: return
                // Only type 5 entries open a detail page; taps on other types, such as date
                // titles, are ignored.
                when (item.itemType) {
                    5 -> {
                        startActivity(
                            Intent(context, BuyCarCarDetailActivity::class.java)
                                .putExtra("arg", item.car.id.toString())
                        )
                        openActivityAnim()
                    }
                }
            }
        })

        viewModel.marketMotorsData.observe(
            this@BuyCarDealerMarket,
            { item ->
                //region 刷新
                if (offset == 0) {
                    // A first page, whether from a refresh or the initial load, replaces
                    // everything, turns the empty view on and stops the refresh spinner.
                    list.clear()
                    adapter.isUseEmpty(true)
                    refreshLayout.isRefreshing = false
                }
                //endregion

                var dateStr: String? = list.lastOrNull()?.car?.listingAt
                // dateStr starts from the last car already shown, so a page only begins with a
                // date header when its date differs from the page before.
                item?.forEach { bean ->
                    if (!DateUtils.isToday(dateStr, bean.listingAt)) {
                        // A title-only entry carries the new date. Example: cars listed A, A, B
                        // give the rows title A, car, car, title B, car.
                        list.add(SearchTagListBean().apply { title = bean.listingAt })
                        dateStr = bean.listingAt
                    }
                    list.add(SearchTagListBean().apply {
                        data_type = "car"
                        car = bean
                    })
                }

                // Gets the number of cars in this page, not the number of rows added, so the
                // inserted date titles do not count.
                LoadMoreUtils.FinishLoading(item?.size ?: 0, adapter)
                adapter.notifyDataSetChanged()
            },
            { e ->
                refreshLayout.isRefreshing = false
                // When a later page fails, offset is rewound so the next load-more asks for the
                // same page again; 40 becomes 20, and the retry adds 20 back to 40. A failed first
                // page only stops the spinner.
                if (offset > 0) {
                    offset -= pageSize
                    adapter.loadMoreFail()
                }
            },
            {
                // This third callback clears everything and shows the empty view on the first
                // page; an empty later page ends the loading.
                refreshLayout.isRefreshing = false
                LoadMoreUtils.FinishEmpty(offset == 0, adapter, list)
            }
        )

        // dealerId!! is safe here because the listener returns first when the id is empty.
        refreshLayout.setOnRefreshListener {
            // Without an id the spinner is stopped at once, because no request will ever end it.
            if (dealerId.isNullOrEmpty()) {
                refreshLayout.isRefreshing = false
                return@setOnRefreshListener
            }
            offset = 0
            viewModel.getDealerMarketMotors(
                dealerId!!, getRequestMap()
            )
        }
        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // offset is advanced before the request, so the second page goes out with offset
                // 20.
                offset += pageSize
                viewModel.getDealerMarketMotors(
                    dealerId!!, getRequestMap()
                )
            }
        }, recyclerView)

    }

    override fun loadData() {
        arguments?.apply {
            dealerId = getString("dealerId")
        }
        // With no id, no request is made and the list stays empty.
        if (dealerId.isNullOrEmpty()) {
            return
        }
        refreshLayout.autoRefresh()
    }

    private fun getRequestMap(): Map<String, String> {
        // A LinkedHashMap keeps the limit parameter ahead of the offset parameter.
        val params: HashMap<String, String> = LinkedHashMap()
        params[BuyCarCarListApi.MotorsParam.LIMIT.value] = pageSize.toString()
        params[BuyCarCarListApi.MotorsParam.OFFSET.value] = offset.toString() + ""
        return params
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * As in the header, an empty id is left out of the bundle, so loadData finds null and
         * never starts a refresh.
         */
        fun newInstance(dealerId: String): BuyCarDealerMarket {
            return BuyCarDealerMarket().apply {
                val bundle = Bundle()
                if (!TextUtils.isEmpty(dealerId)) {
                    bundle.putString("dealerId", dealerId)
                }
                arguments = bundle
            }
        }
    }
}
