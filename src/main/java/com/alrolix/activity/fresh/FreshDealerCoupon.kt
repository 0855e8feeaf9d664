/*
 * Shows a dealer's coupons in a pull-to-refresh list and lets a logged-in user claim one. Nothing
 * is fetched here: the refresh listener copies the coupons from the host activity when it is a
 * FreshDealerDetails. A successful claim marks the row locally and then asks that activity to
 * refresh its coupons. refreshCoupon lets a parent restart the refresh from outside.
 */
package com.alrolix.activity.fresh

import android.os.Bundle
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.adapter.FreshDealerCouponAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.fragment.BaseFragment
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.VerticalDecoration
import com.nzme.uikit.R
import okhttp3.Headers

class FreshDealerCoupon : BaseFragment() {
    companion object {
        const val TAG = "FreshDealerCoupon"
        /**
         * Passes the dealer id through the arguments bundle so it survives fragment recreation;
         * loadData reads it back under the same key.
         */
        fun newInstance(dealerId: String): FreshDealerCoupon {
            val fragment = FreshDealerCoupon()
            val bundle = Bundle()
            bundle.putString("dealerId", dealerId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private var dealerId = ""
    private val adapter by lazy { FreshDealerCouponAdapter(arrayListOf()) }
    /**
     * Falls back to an empty list when the host is another activity or returns null, so setNewData
     * never receives null.
     */
    private fun getCouponData(): List<FreshCouponBean> {
        val parent = activity
        if (parent is FreshDealerDetails) {
            return parent.getCouponData() ?: arrayListOf()
        }
        return arrayListOf()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getContentViewId(): Int = R.layout.layout_pulltorefresh_recycler

    override fun initView() {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    /**
     * Needs initView to have run, since refreshLayout is lateinit; the list itself is only filled
     * by the refresh listener set in setListeners.
     */
    override fun loadData() {
        arguments?.getString("dealerId")?.let {
            this.dealerId = it
        }
        refreshLayout.autoRefresh()
    }

    override fun setListeners() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15), true))
        activity?.let {
            adapter.setEmptyView(EmptyView.inflater(it))
        }
        // Keeps the empty view hidden until the first refresh turns it on, so it does not show
        // before any data has been set.
        adapter.isUseEmpty(false)
        // A claim is sent only for an unclaimed row, and only when UserConfig.isLogin passes.
        adapter.setOnItemChildClickListener { _, _, position ->
            if (!adapter.data[position].claimed
                && UserConfig.isLogin(context, LoginActivity::class.java)
            ) {
                showLoading()
                FreshApi.receiveCoupon(adapter.data[position].id ?: "", dealerId,
                    object : HttpNewListener<Any> {
                        override fun HttpFail(apiException: ApiException?) {
                            dismissLoading2()
                        }

                        override fun HttpSucceed(data: String, header: Headers?, bean: Any?) {
                            dismissLoading2()
                            // Updates the row in place instead of reloading the list, then lets
                            // the host activity refresh its own coupon data.
                            adapter.data[position].claimed = true
                            adapter.notifyItemChanged(position)
                            val parent = activity
                            if (parent is FreshDealerDetails) {
                                parent.refreshCoupon()
                            }
                        }

                    })
            }
        }
        recyclerView.adapter = adapter
        refreshLayout.setOnRefreshListener {
            // The data is already local, so the spinner is stopped at once before the list is
            // replaced.
            refreshLayout.isRefreshing = false
            adapter.isUseEmpty(true)
            adapter.setNewData(getCouponData())
        }
    }

    fun refreshCoupon() {
        // Returns early when the view or activity is gone, since refreshLayout only exists after
        // initView.
        view ?: return
        activity ?: return
        refreshLayout.autoRefresh()
    }
}
