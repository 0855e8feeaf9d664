/*
 * Shows a paged, pull-to-refresh list of car dealers filtered by criteria that the host
 * BuyCarCarListActivity holds. initView assigns the views, viewLoaded sets up the adapter and its
 * listeners, and loadData creates the view model, observes its dealer results and starts the first
 * load; loadData needs the views that initView assigns. Refresh and load-more both copy the
 * activity's request map, add offset and limit, and call viewModel.getDealers. The shared offset
 * tells the observer whether to replace or append rows, and the x-total-count response header
 * decides whether more pages remain.
 */
package com.alrolix.house.buycar.carlist

import android.annotation.SuppressLint
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.api.BuyCarDealerListBean
import com.alrolix.house.buycar.carlist.BuyCarCarListApi.MotorsParam
import com.alrolix.house.buycar.carlist.search.BuyCarCarListActivity
import com.alrolix.house.buycar.dealer.BuyCarDealer
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout

class BuyCarCarDealerList : BaseFragment() {

    /**
     * The adapter is built on this same list, so changes made here appear once
     * notifyDataSetChanged runs.
     */
    private val list = mutableListOf<BuyCarDealerListBean>()
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var headText: TextView
    private lateinit var viewModel: BuyCarCarListViewModel
    private val adapter = BuyCarDealerListAdapter(list)
    /**
     * Offset of the last requested page: 0 makes the next response replace the rows, and a higher
     * value makes it append.
     */
    private var offset = 0
    private val pageSize = 20
    private val preLoadNumber = 20

    companion object {
        fun newInstance(): BuyCarCarDealerList {
            return BuyCarCarDealerList()
        }
    }

    /**
     * Read from the host activity on each access, or an empty map when the fragment sits in
     * another activity.
     */
    private val filterMap: HashMap<String, Pair<String, String>>
        get() = if (activity is BuyCarCarListActivity) {
            (activity as BuyCarCarListActivity).getFilterMap()
        } else {
            hashMapOf()
        }

    /**
     * Base query; refresh and load-more copy it with toMutableMap before adding paging keys, so
     * the activity's map is left unchanged.
     */
    private val requestMap: Map<String, String>
        get() = if (activity is BuyCarCarListActivity) {
            (activity as BuyCarCarListActivity).getRequestMap()
        } else {
            hashMapOf()
        }

    override fun viewLoaded() {
        recyclerView.setVertical()
        recyclerView.addVerticalItemDecoration(
            BaseApplication.getResColor(R.color.colorTransparent),
            ScreenUtil.getPxByDp(10)
        )
        adapter.setEmptyView(LayoutInflater.from(activity).inflate(R.layout.include_no_data, null))
        // The empty view stays hidden until a response or the clear callback turns it on, so it
        // does not show before the first load.
        adapter.isUseEmpty(false)
        adapter.setHeaderAndEmpty(true)
        adapter.addHeaderView(headText)
        adapter.setPreLoadNumber(preLoadNumber)
        recyclerView.adapter = adapter

        adapter.setOnLoadMoreListener({
            // Advances offset before the request, e.g. from 0 to 20 to fetch rows 20 to 39; the
            // error callback moves it back if the request fails.
            offset += pageSize
            val map = requestMap.toMutableMap()
            map[MotorsParam.OFFSET.value] = offset.toString()
            map[MotorsParam.LIMIT.value] = pageSize.toString()
            viewModel.getDealers(map)
        }, recyclerView)
        refreshLayout.setOnRefreshListener {
            // With offset at 0, the observer clears the old rows when this response arrives.
            offset = 0
            val map = requestMap.toMutableMap()
            map[MotorsParam.OFFSET.value] = offset.toString()
            map[MotorsParam.LIMIT.value] = pageSize.toString()
            viewModel.getDealers(map)
        }
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < list.size && activity != null && this@BuyCarCarDealerList.view != null) {
                BuyCarDealer.start(activity!!, list[position].id, null)
            }
        }
        // Unlike an item click, which passes null, a child click hands the current filter map to
        // the dealer screen.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < list.size && activity != null && this@BuyCarCarDealerList.view != null) {
                BuyCarDealer.start(activity!!, list[position].id, filterMap)
            }
        }
    }

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
        headText = LayoutInflater.from(context)
            .inflate(R.layout.lay_notice_text, null) as TextView
    }

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        viewModel = BuyCarCarListViewModel()
        // Callbacks in order: success, error, and a third that resets the screen to an empty list
        // with the empty view shown.
        viewModel.getDealerData().observe(this, { response ->
            if (offset == 0) {
                list.clear()
                headText.visibility = View.GONE
                adapter.isUseEmpty(true)
                refreshLayout.isRefreshing = false
            }

            try {
                // If the header is missing or not numeric, the exception is caught below and
                // load-more stays on. Example: total 45 at offset 40 gives 45 < 60, so paging
                // ends; at offset 20, 45 < 40 is false, so more pages load.
                val total = response?.headers()?.get("x-total-count")?.toInt()
                if (total!! < (offset + pageSize)) {
                    adapter.setEnableLoadMore(false)
                    adapter.loadMoreEnd()
                } else {
                    adapter.setEnableLoadMore(true)
                    adapter.loadMoreComplete()
                }
            } catch (e: Exception) {
                adapter.setEnableLoadMore(true)
                adapter.loadMoreComplete()
            }

            // A null body adds no rows but still updates the header and the adapter.
            response!!.body()?.let { list.addAll(it) }
            val size = list.size
            if (size > 0) {
                headText.visibility = View.VISIBLE
                // The count shown is the number of rows loaded so far, not the server total.
                headText.text =
                    Html.fromHtml(String.format("共找到符合条件的<b>%s</b>家店铺。", size))
            }
            adapter.notifyDataSetChanged()
        }, {
            Toast.makeText(requireActivity(), it.toString(), Toast.LENGTH_SHORT).show()
            refreshLayout.isRefreshing = false
            // A failed later page moves offset back one page, so the next load-more asks again for
            // the same rows: failing at 40 returns to 20, and the retry moves it to 40 again.
            if (offset > 0) {
                offset -= pageSize
                adapter.loadMoreFail()
            }
        }, {
            refreshLayout.isRefreshing = false
            adapter.isUseEmpty(true)
            list.clear()
            headText.visibility = View.GONE
            adapter.notifyDataSetChanged()
        })
        loadDealerList()
    }

    @SuppressLint("SetTextI18n")
    fun loadDealerList() {
        // Resets paging so that the response that follows replaces the list instead of appending
        // to it.
        offset = 0
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
