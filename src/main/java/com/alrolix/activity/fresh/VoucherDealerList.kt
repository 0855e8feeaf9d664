/*
 * Shows a paged list of voucher dealers in a pull-to-refresh list, filtered by sort, zone and
 * category values held in a filter bar view. A refresh resets the page to 1 and replaces the
 * adapter data, while load-more raises the page and appends, rolling the page back on failure.
 * Each request reads the filter values from the bar at the moment it is built. Picking an item in
 * a filter popup writes it into the bar and then refreshes. Popups are created on first expand,
 * wired once, and registered as lifecycle observers.
 */
package com.alrolix.activity.fresh

import android.text.TextUtils

import com.alrolix.activity.fresh.adapter.FreshDealerAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.FreshDealerBean
import com.alrolix.activity.fresh.bean.VoucherFilterBean
import com.alrolix.activity.fresh.dialog.VoucherBaseFilter
import com.alrolix.activity.fresh.dialog.VoucherBusinessCategory
import com.alrolix.activity.fresh.dialog.VoucherBusinessSort
import com.alrolix.activity.fresh.dialog.VoucherBusinessZone
import com.alrolix.activity.fresh.view.VoucherFilterView
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshDealerItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils

import okhttp3.Headers

class VoucherDealerList : BaseFragment() {
    /**
     * One-based page sent with every request. Refresh sets it to 1, load-more adds one, and a
     * failed load-more subtracts one. For example, after two good load-mores it is 3, and a failed
     * third goes to 4 then back to 3.
     */
    private var page = 1
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Starts with an empty mutable list; refresh replaces it and load-more appends to it.
     */
    private val adapter by lazy { FreshDealerAdapter(mutableListOf()) }
    /**
     * Each popup stays null until its filter type is first expanded while an activity is attached.
     */
    private var zonePopup: VoucherBusinessZone? = null
    private var categoryPopup: VoucherBusinessCategory? = null
    private var sortPopup: VoucherBusinessSort? = null

    override fun getContentViewId(): Int = R.layout.fragment_voucher_list

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun loadData() {
        refreshLayout.autoRefresh()
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        requireView().findViewById<VoucherFilterView>(R.id.filterView)
            .setListener { type, show ->
                when (type) {
                    VoucherFilterBean.TYPE.SORT -> {
                        // Built only once. If no activity is attached, the popup stays null and
                        // showFilterPopup below does nothing.
                        if (sortPopup == null && activity != null) {
                            // Two fixed sort options with ids "0" and "2".
                            sortPopup = VoucherBusinessSort(activity!!, mutableListOf(FreshCategoryBean("0", null, "综合排序", null, null, null, null, null, null, null, 0, false)
                                    ,FreshCategoryBean("2", null, "距离", null, null, null, null, null, null, null, 0, false)))
                            initFilterPopup(sortPopup, type)
                        }
                        showFilterPopup(sortPopup, type, show)
                    }
                    VoucherFilterBean.TYPE.ZONE -> {
                        if (zonePopup == null && activity != null) {
                            zonePopup = VoucherBusinessZone(activity!!)
                            initFilterPopup(zonePopup, type)
                        }
                        showFilterPopup(zonePopup, type, show)
                    }
                    VoucherFilterBean.TYPE.CATEGORY -> {
                        if (categoryPopup == null && activity != null) {
                            categoryPopup = VoucherBusinessCategory(activity!!)
                            initFilterPopup(categoryPopup, type)
                        }
                        showFilterPopup(categoryPopup, type, show)
                    }
                }
            }
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            activity?.let {
                // The click position indexes adapter.data directly; a null id is passed as an
                // empty string.
                val item = adapter.data[position]
                FreshDealerDetails.start(it, item.id ?: "")
            }
        }

        activity?.let {
            adapter.emptyView = EmptyView.inflater(it)
        }
        // The empty view stays off until the first response arrives; both refresh callbacks turn
        // it back on.
        adapter.isUseEmpty(false)
        refreshLayout.setOnRefreshListener {
            // Reset before getRequestMap runs, so the request asks for page 1.
            page = 1
            FreshApi.voucherDealerList(getRequestMap(), object : HttpNewListener<List<FreshDealerBean>>{
                override fun HttpFail(e: ApiException?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // A failed refresh clears the old rows, so results from earlier filters do not
                    // remain under the empty view.
                    adapter.data.clear()
                    adapter.notifyDataSetChanged()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshDealerBean>) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    beans.forEach {
                        // Every bean is tagged with the voucher list item type before it reaches
                        // the adapter, here and in load-more.
                        it.mItemType = FreshDealerItem.VOUCHER_LIST.ordinal
                    }
                    adapter.setNewData(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }
        adapter.setOnLoadMoreListener({
            // Raised before getRequestMap runs, so the request carries the next page.
            page++
            FreshApi.voucherDealerList(getRequestMap(), object : HttpNewListener<List<FreshDealerBean>>{
                override fun HttpFail(e: ApiException?) {
                    // Undone so that a retry asks for the same page again.
                    page--
                    adapter.loadMoreFail()
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: List<FreshDealerBean>) {
                    beans.forEach {
                        it.mItemType = FreshDealerItem.VOUCHER_LIST.ordinal
                    }
                    adapter.addData(beans)
                    LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                }
            })
        }, recyclerView)
    }

    /**
     * Always includes page, and includes order, businessZone and subCategoryId only when the bar's
     * value is neither null nor empty. For example, page 2 with only a zone value "z" gives
     * {page=2, businessZone=z}.
     */
    private fun getRequestMap(): MutableMap<String, String> {
        val map = mutableMapOf<String, String>()
        map["page"] = page.toString()
        val order = requireView().findViewById<VoucherFilterView>(R.id.filterView).getValue(VoucherFilterBean.TYPE.SORT)
        val businessZone = requireView().findViewById<VoucherFilterView>(R.id.filterView).getValue(VoucherFilterBean.TYPE.ZONE)
        val subCategoryId = requireView().findViewById<VoucherFilterView>(R.id.filterView).getValue(VoucherFilterBean.TYPE.CATEGORY)

        if (!TextUtils.isEmpty(order))map["order"] = order!!
        if (!TextUtils.isEmpty(businessZone))map["businessZone"] = businessZone!!
        if (!TextUtils.isEmpty(subCategoryId))map["subCategoryId"] = subCategoryId!!
        return map
    }

    /**
     * When shown, the popup is anchored to the filter bar and given the bar's current value for
     * this type; otherwise it is dismissed. A null popup is ignored either way.
     */
    private fun showFilterPopup(popup: VoucherBaseFilter?, type: VoucherFilterBean.TYPE, isShow: Boolean) {
        if (isShow) {
            popup?.let {
                val view = requireView().findViewById<VoucherFilterView>(R.id.filterView)
                it.show(view, view.getValue(type))
            }
        } else {
            popup?.dismiss()
        }
    }

    /**
     * Dismissing the popup collapses its entry in the bar. Choosing an item first stores it in the
     * bar, so the refresh that follows builds its request from the new value.
     */
    private fun initFilterPopup(popup: VoucherBaseFilter?, type: VoucherFilterBean.TYPE) {
        popup?.let {
            it.setDismissListener {
                requireView().findViewById<VoucherFilterView>(R.id.filterView).expand(type, false)
            }
            it.setOnItemClickListener { bean ->
                requireView().findViewById<VoucherFilterView>(R.id.filterView).refreshData(type, bean)
                refreshLayout.autoRefresh()
            }
            // The popup observes the fragment lifecycle.
            lifecycle.addObserver(it)
        }
    }

    companion object{
        const val TAG: String = "VoucherDealerList"
        fun newInstance(): VoucherDealerList {
            return VoucherDealerList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
