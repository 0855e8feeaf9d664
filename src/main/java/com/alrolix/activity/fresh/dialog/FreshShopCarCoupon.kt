/*
 * Bottom-sheet dialog fragment listing the coupons of one dealer and letting the user claim them.
 * The dealer id travels through fragment arguments from newInstance. If it is missing or empty,
 * the dialog shows an error toast and closes before loading anything. Otherwise a pull-to-refresh
 * fetches the list through FreshApi.dealerCoupon. Tapping an item's child view claims that coupon
 * through FreshApi.receiveCoupon, but only when the coupon is not yet claimed and
 * UserConfig.isLogin passes. On success, only that row is redrawn.
 */
package com.alrolix.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import com.alrolix.activity.account.LoginActivity
import com.alrolix.activity.fresh.adapter.FreshDealerCouponAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.recyclerview.VerticalDecoration
import kotlinx.android.synthetic.main.dialog_fresh_shop_car_coupon.*
import okhttp3.Headers

class FreshShopCarCoupon : BaseDialogFragment() {

    companion object {
        const val TAG = "FreshShopCarCoupon"
        /**
         * The id is stored in arguments, so it is read back in initListener rather than passed to
         * a constructor.
         */
        fun newInstance(dealerId: String): FreshShopCarCoupon {
            return FreshShopCarCoupon().apply {
                arguments = Bundle().apply {
                    putString("dealerId", dealerId)
                }
            }
        }
    }
    
    private var dealerId = ""
    private val adapter = FreshDealerCouponAdapter(ArrayList())
    override fun initView() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
            setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initListener(savedInstanceState: Bundle?) {
        arguments?.getString("dealerId", "")?.apply {
            dealerId = this
        }
        if (TextUtils.isEmpty(dealerId)) {
            ToastUtil.show(com.nzme.uikit.R.string.tips_Error)
            dismissAndCancel()
            return
        }
        // Starts a refresh that runs the dealerCoupon request registered in initEvent.
        refreshLayout.autoRefresh()
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(15), true))
        btn_close.debounceClick {
            dismissAndCancel()
        }
        activity?.apply {
            adapter.setEmptyView(EmptyView.inflater(this))
        }
        // The empty view stays hidden until the first response, so it does not show while loading;
        // both the success and failure paths turn it on.
        adapter.isUseEmpty(false)
        recyclerView.adapter = adapter.apply {
            setOnItemChildClickListener { adapter, view, position ->
                if (data[position].claimed) return@setOnItemChildClickListener
                if (!UserConfig.isLogin(activity, LoginActivity::class.java)) return@setOnItemChildClickListener
                showLoading()
                // A coupon with a null id is sent as an empty string.
                FreshApi.receiveCoupon(data[position].id ?: "", dealerId, object : HttpNewListener<Any> {
                    override fun HttpFail(apiException: ApiException?) {
                        dismissLoading()
                    }

                    // On failure, claimed stays false, so the same coupon can be tapped again.
                    override fun HttpSucceed(data_: String, headers: Headers?, bean: Any?) {
                        dismissLoading()
                        // data here is the adapter's list, because the response parameter is named
                        // data_; the row at position is marked claimed and only that item is
                        // redrawn.
                        data[position].claimed = true
                        adapter.notifyItemChanged(position)
                    }

                })
            }
        }
        
        refreshLayout.setOnRefreshListener {
            FreshApi.dealerCoupon(dealerId, object : HttpNewListener<MutableList<FreshCouponBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // The response can arrive after the fragment's view is gone; the synthetic
                    // refreshLayout lookup needs that view, so the callback stops early.
                    if (view == null) return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                }

                override fun HttpSucceed(data: String, headers: Headers?, beans: MutableList<FreshCouponBean>?) {
                    if (view == null) return
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // Replaces the whole list with the response; a null beans value is passed
                    // straight to setNewData.
                    adapter.setNewData(beans)
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.apply {
            // Full width with content-driven height, set after super.onStart so it applies to the
            // shown dialog window.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun getContentViewId(): Int = R.layout.dialog_fresh_shop_car_coupon

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
