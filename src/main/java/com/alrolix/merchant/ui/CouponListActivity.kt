/*
 * Shows the merchant's coupons through the view model's paging. A pull on the swipe layout calls
 * refreshCoupons and reaching the end of the list calls moreCoupons. The refresh and load-more
 * results that the paging publishes go through LoadStatusHelper into the adapter. The first page
 * is requested by autoRefresh at the end of observeData, which goes through the same refresh
 * listener as a pull.
 */
package com.alrolix.merchant.ui

import android.content.Intent
import androidx.activity.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.CouponAdapter
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.BarConfig
import com.alrolix.merchant.ui.weight.EmptyView
import com.alrolix.merchant.viewmodel.CouponViewModel

/**
 * The merchant's coupons, paged; a row opens its redemption details, the bar's right text opens
 * coupon redemption.
 */
class CouponListActivity : BaseActivity() {

    private val viewModel by viewModels<CouponViewModel>()
    /**
     * One adapter for the activity's lifetime; refresh and load-more results are both handed to
     * it.
     */
    private val adapter = CouponAdapter()

    override fun getLayoutId(): Int = R.layout.activity_merchant_coupon_list

    override fun configBar(barConfig: BarConfig) {
        barConfig.title = "卡券"
        barConfig.rightTextResId = R.string.merchant_coupon_verify
        barConfig.rightTextShow = true
    }

    override fun onBarItemClick(view: android.view.View, type: Int): Boolean {
        if (type == BarConfig.RIGHT_TEXT) {
            startActivity(Intent(this, CouponVerifiedActivity::class.java))
            return true
        }
        return super.onBarItemClick(view, type)
    }

    override fun initView() {
        adapter.setEmptyView(EmptyView.inflater(this))
        // The empty view is attached but kept off here, so the list does not show it before any
        // data arrives.
        adapter.setUseEmpty(false)
        findViewById<RecyclerView>(R.id.rv_coupon).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            startActivity(Intent(this, CouponDetailActivity::class.java).putExtra("COUPON_DATA", adapter.getItem(position)))
        }
        adapter.loadMoreModule.setOnLoadMoreListener { viewModel.moreCoupons() }
        findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).setOnRefreshListener { viewModel.refreshCoupons() }
    }

    override fun observeData() {
        viewModel.paging.getRefreshData().observe(this) {
            // The callback stops the refresh spinner once a refresh result has been handled.
            LoadStatusHelper.pagingRefresh(it, adapter) {
                findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing = false
            }
        }
        viewModel.paging.getMoreData().observe(this) {
            LoadStatusHelper.pagingMoreLoaded(it, adapter)
        }
        // autoRefresh calls the listener set in initView directly, so without that listener the
        // spinner would show but nothing would load.
        findViewById<AutoSwipeRefreshLayout>(R.id.swipe_refresh).autoRefresh()
    }
}
