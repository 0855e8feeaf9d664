/*
 * Shows a dealer's vouchers in a pull-to-refresh list, taking the rows from the hosting
 * FreshDealerDetails activity instead of fetching them. loadData reads the dealer id from the
 * arguments and starts a refresh. The refresh listener set in viewLoaded stops the spinner at
 * once, turns on the empty view and replaces the adapter data with whatever voucherData returns at
 * that moment. The host can call refreshVoucher to redisplay the vouchers after its own data
 * changes.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import com.alrolix.activity.fresh.adapter.FreshGoodsAdapter
import com.alrolix.activity.fresh.bean.FreshGoodsBean
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout

class FreshDealerVoucher : BaseFragment() {
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout

    /**
     * Stays empty when no "dealerId" argument is supplied.
     */
    private var dealerId = ""

    /**
     * Built on first use with an empty list, so the list stays empty until a refresh runs.
     */
    private val adapter by lazy { FreshGoodsAdapter(mutableListOf()) }

    // Vouchers are provided by the hosting FreshDealerDetails activity
    private val voucherData: MutableList<FreshGoodsBean>
        get() {
            // Returns a new empty list when the fragment is detached or hosted by another
            // activity, so a refresh then shows the empty view.
            val dealerDetails = activity as? FreshDealerDetails
            return dealerDetails?.voucherData ?: mutableListOf()
        }

    override fun getContentViewId(): Int {
        return com.nzme.uikit.R.layout.layout_pulltorefresh_recycler
    }

    override fun initView() {
        recyclerView = findViewById(com.nzme.uikit.R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(com.nzme.uikit.R.id.pullToRefresh_swipeLayout)
    }

    override fun loadData() {
        // Keeps the current value when the argument is missing.
        dealerId = arguments?.getString("dealerId") ?: dealerId
        refreshLayout.autoRefresh()
    }

    override fun viewLoaded() {
        recyclerView.setVertical()
        activity?.let { context ->
            adapter.setEmptyView(EmptyView.inflater(context))
        }
        // The empty view stays off until the first refresh, so an empty list is not shown as "no
        // data" before the vouchers are read.
        adapter.isUseEmpty(false)
        // The position indexes adapter.data, and a missing voucher or store id is passed as "".
        adapter.setOnItemClickListener { _, _, position ->
            activity?.let { context ->
                val bean = adapter.data[position]
                VoucherDetails.start(
                    context, bean.id ?: "", bean.storeInfo?.id ?: "")
            }
        }
        // Only the add button is handled; taps on other child views are ignored.
        adapter.setOnItemChildClickListener { _, view, position ->
            if (view.id == R.id.item_btn_add) {
                activity?.let { context ->
                    val bean = adapter.data[position]
                    VoucherOrderVerify.start(
                        context, bean.id ?: "", bean.storeInfo?.id ?: ""
                        , bean.goodsAddMaxCount)
                }
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // Reading from the host is synchronous, so the spinner can be stopped before the data
            // is set.
            refreshLayout.isRefreshing = false
            adapter.isUseEmpty(true)
            adapter.setNewData(this.voucherData)
        }
    }

    fun refreshVoucher() {
        // Without this guard, a call made before initView would read the lateinit refreshLayout
        // and throw.
        if (view == null || activity == null) return
        refreshLayout.autoRefresh()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FreshDealerVoucher"

        /**
         * The id travels in the arguments Bundle under "dealerId", the key loadData reads, so it
         * survives fragment recreation.
         */
        fun newInstance(dealerId: String): FreshDealerVoucher {
            val fragment = FreshDealerVoucher()
            val bundle = Bundle()
            bundle.putString("dealerId", dealerId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
