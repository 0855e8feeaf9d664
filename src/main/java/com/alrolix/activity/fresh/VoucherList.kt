/*
 * Shows a paged list of voucher goods that can be narrowed by the sort, zone and category values
 * held in filterView. Pull-to-refresh sets page back to 1 and replaces the list. Load-more raises
 * page first and appends the results, stepping page back if the request fails. Both paths build
 * their query with getRequestMap, which reads the filter values at call time. So a filter pick
 * followed by autoRefresh fetches the first page under the new filter. Each filter popup is built
 * on its first toggle and wired so that a pick stores the value and triggers a refresh.
 */
package com.alrolix.activity.fresh

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshCategoryBean
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.activity.fresh.bean.VoucherFilterBean
import com.alrolix.activity.fresh.dialog.VoucherBaseFilter
import com.alrolix.activity.fresh.dialog.VoucherBusinessCategory
import com.alrolix.activity.fresh.dialog.VoucherBusinessSort
import com.alrolix.activity.fresh.dialog.VoucherBusinessZone
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.enum_.FreshGoodsItem
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.LoadMoreUtils
import kotlinx.android.synthetic.main.fragment_voucher_list.*
import okhttp3.Headers

class VoucherList : BaseFragment() {

    companion object {
        const val TAG = "CashCouponList"

        fun newInstance() = VoucherList()
    }

    /**
     * The page number is always sent, and each filter key is added only when its value is
     * non-empty. TextUtils.isEmpty also returns true for null, so the !! after it cannot throw.
     * For example, page 2 with sort "1", an empty zone and a null category gives {page=2,
     * order=1}.
     */
    private fun getRequestMap(): Map<String, String> {
        var map = mutableMapOf<String, String>()
        map["page"] = page.toString()
        val order = filterView.getValue(VoucherFilterBean.TYPE.SORT)
        val zone = filterView.getValue(VoucherFilterBean.TYPE.ZONE)
        val categoryId = filterView.getValue(VoucherFilterBean.TYPE.CATEGORY)
        if (!TextUtils.isEmpty(order)) {
            map["order"] = order!!
        }
        if (!TextUtils.isEmpty(zone)) {
            map["businessZone"] = zone!!
        }
        if (!TextUtils.isEmpty(categoryId)) {
            map["subCategoryId"] = categoryId!!
        }
        return map
    }

    /**
     * Holds a 1-based page number. Refresh sets it to 1 and load-more raises it before sending, so
     * it always names the page being requested or last received.
     */
    private var page = 1
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private lateinit var recyclerView: MyRecyclerView
    private val adapter: FreshGoodsAdapter by lazy {
        FreshGoodsAdapter(arrayListOf())
    }
    /**
     * These stay null until the matching filter tab is first toggled while the fragment has an
     * activity.
     */
    private var sortPopup: VoucherBusinessSort? = null
    private var zonePopup: VoucherBusinessZone? = null
    private var categoryPopup: VoucherBusinessCategory? = null
    override fun initView() {
        recyclerView =
            findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView) as MyRecyclerView
        refreshLayout =
            findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout) as MySwipeRefreshLayout
    }

    override fun loadData() {
        // Hides the category tab before the first automatic refresh. That refresh runs through the
        // listener set up in viewLoaded.
        filterView.hideCategoryView()
        refreshLayout.autoRefresh()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_voucher_list
    }

    private fun showFilterPopup(
        popup: VoucherBaseFilter?,
        type: VoucherFilterBean.TYPE,
        isShow: Boolean,
    ) {
        if (isShow) {
            // Passes the currently stored value for this filter so the popup opens with the
            // current choice.
            popup?.show(filterView, filterView.getValue(type))
        } else {
            popup?.dismiss()
        }
    }

    private fun initFilterPopup(
        popup: VoucherBaseFilter?,
        type: VoucherFilterBean.TYPE,
    ) {
        popup?.apply {
            // However the popup closes, the matching header tab is collapsed again.
            setDismissListener {
                filterView.expand(type, false)
            }
            setOnItemClickListener {
                // The value is stored first because the refresh it triggers rebuilds the query
                // from filterView.
                filterView.refreshData(type, it)
                refreshLayout.autoRefresh()
            }
            // Registers the popup as an observer of this fragment's lifecycle.
            lifecycle.addObserver(this)
        }
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        filterView.setListener { type, isShow ->
            when (type) {
                VoucherFilterBean.TYPE.SORT -> {
                    // The popup is built only once. If activity is null it stays null, and
                    // showFilterPopup then does nothing for this toggle.
                    if (sortPopup == null && null != activity) {
                        val list = mutableListOf<FreshCategoryBean>()
                        // Four fixed sort options with ids "0" to "3".
                        list.add(FreshCategoryBean("0", name = "综合排序"))
                        list.add(FreshCategoryBean("1", name = "销量"))
                        list.add(FreshCategoryBean("2", name = "距离"))
                        list.add(FreshCategoryBean("3", name = "折扣最低"))
                        sortPopup = VoucherBusinessSort(activity!!, list)
                        initFilterPopup(sortPopup, type)
                    }
                    showFilterPopup(sortPopup, type, isShow)
                }
                VoucherFilterBean.TYPE.ZONE -> {
                    if (zonePopup == null && null != activity) {
                        zonePopup = VoucherBusinessZone(activity!!)
                        initFilterPopup(zonePopup, type)
                    }
                    showFilterPopup(zonePopup, type, isShow)
                }
                VoucherFilterBean.TYPE.CATEGORY -> {
                    if (categoryPopup == null && null != activity) {
                        categoryPopup = VoucherBusinessCategory(activity!!)
                        initFilterPopup(categoryPopup, type)
                    }
                    showFilterPopup(categoryPopup, type, isShow)
                }
                else -> {
                }
            }
        }
        adapter.setOnItemClickListener { _, _, position ->
            activity?.let {
                // Reads the clicked row from adapter.data by position. orEmpty turns missing goods
                // or store ids into empty strings before they are passed on.
                val bean = adapter.data[position]
                VoucherDetails.start(it, bean.id.orEmpty(), bean.storeInfo?.id.orEmpty())
            }
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // Only the add button reacts. It opens order verification with the item's
                // goodsAddMaxCount.
                R.id.item_btn_add -> {
                    activity?.let {
                        val bean = adapter.data[position]
                        VoucherOrderVerify.start(
                            it,
                            bean.id.orEmpty(),
                            bean.storeInfo?.id.orEmpty(),
                            bean.goodsAddMaxCount
                        )
                    }
                }
            }
        }
        recyclerView.adapter = adapter
        activity?.let {
            adapter.emptyView = EmptyView.inflater(it)
        }
        // The empty view stays off until the first response arrives, so a blank list does not show
        // the empty state during the initial load.
        adapter.isUseEmpty(false)
        // Asks the adapter to start load-more when the list is within 10 items of its end.
        adapter.setPreLoadNumber(10)
        refreshLayout.setOnRefreshListener {
            // Resets to the first page before getRequestMap reads page.
            page = 1
            FreshApi.voucherList(
                getRequestMap(),
                object : HttpNewListener<List<FreshGoodsBean>> {
                    override fun HttpFail(apiException: ApiException?) {
                        refreshLayout.isRefreshing = false
                        // On failure the old list is cleared and the empty view is allowed to
                        // show.
                        adapter.isUseEmpty(true)
                        adapter.data.clear()
                        adapter.notifyDataSetChanged()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FreshGoodsBean>,
                    ) {
                        refreshLayout.isRefreshing = false
                        adapter.isUseEmpty(true)
                        // Each bean's item type is set to the VOUCHER ordinal before the adapter
                        // receives it.
                        beans.forEach {
                            it.mItemType = FreshGoodsItem.VOUCHER.ordinal
                        }
                        adapter.setNewData(beans)
                        // Passes the response headers, this page and the whole list to
                        // LoadMoreUtils, which settles the adapter's load-more state.
                        LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                    }
                })
        }
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Raised before the request so the query asks for the next page. For example, page 1
            // after a refresh becomes 2.
            page += 1
            FreshApi.voucherList(
                getRequestMap(),
                object : HttpNewListener<List<FreshGoodsBean>> {
                    override fun HttpFail(apiException: ApiException?) {
                        // Steps back so that a retry asks for the same page again.
                        page -= 1
                        adapter.loadMoreFail()
                    }

                    override fun HttpSucceed(
                        data: String,
                        headers: Headers?,
                        beans: List<FreshGoodsBean>,
                    ) {
                        beans.forEach {
                            it.mItemType = FreshGoodsItem.VOUCHER.ordinal
                        }
                        // Appends this page to the list instead of replacing it.
                        adapter.addData(beans)
                        LoadMoreUtils.FinishLoading(headers, adapter, beans, adapter.data)
                    }
                })
        }, recyclerView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
