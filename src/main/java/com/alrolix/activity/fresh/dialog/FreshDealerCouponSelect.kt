/*
 * Shows a bottom-sheet list of coupons for one order and reports the user's choice back as a
 * coupon id string. newInstance stores orderId and couponId in the arguments. initListener reads
 * them back, then either dismisses with an error toast when orderId is empty or starts a refresh.
 * The refresh listener fetches the order's coupons through FreshApi, marks the coupon whose id
 * equals couponId as selected and gives the list to the adapter. Tapping a redeemable coupon sends
 * a result to the listener set by setListener, then closes the dialog.
 */
package com.alrolix.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import com.alrolix.activity.fresh.adapter.FreshDealerCouponSelectAdapter
import com.alrolix.activity.fresh.bean.FreshCouponBean
import com.alrolix.baseutils.api.FreshApi
import com.alrolix.baseutils.listener.HttpNewListener
import com.alrolix.baseutils.listener.OnStringBackListener
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.baseutils.utils.ToastUtil
import com.alrolix.baseutils.view.EmptyView
import com.alrolix.dialog.BaseDialogFragment
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.http.exception.ApiException
import com.alrolix.pulltorefresh.MyRecyclerView
import com.alrolix.pulltorefresh.MySwipeRefreshLayout
import com.alrolix.recyclerview.VerticalDecoration
import com.nzme.uikit.R
import okhttp3.Headers

class FreshDealerCouponSelect : BaseDialogFragment() {

    private var listener: OnStringBackListener? = null
    private var orderId: String = ""
    private var couponId: String = ""
    /**
     * Both views are assigned in initData from the layout. Reading either lateinit view before
     * that throws UninitializedPropertyAccessException.
     */
    private lateinit var recyclerView: MyRecyclerView
    private lateinit var refreshLayout: MySwipeRefreshLayout
    private val adapter = FreshDealerCouponSelectAdapter(arrayListOf())

    override fun initView() {
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.popupAnimation)
            setBackgroundDrawableResource(R.color.colorTransparent)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)
    }

    override fun initListener(savedInstanceState: Bundle?) {
        arguments?.apply {
            // getString with a default keeps the empty string when the key is missing. A dialog
            // built without newInstance therefore fails the orderId check below and is dismissed.
            orderId = getString("orderId", orderId)
            couponId = getString("couponId", couponId)
        }
        if (TextUtils.isEmpty(orderId)) {
            dismissAndCancel()
            ToastUtil.show(R.string.tips_Error)
        } else {
            refreshLayout.autoRefresh()
        }
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
        activity?.apply {
            adapter.setEmptyView(EmptyView.inflater(this))
        }
        // The empty view stays off until the first successful response turns it back on, so no
        // empty placeholder shows while the first load is still running.
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Coupons that are not redeemable ignore the click and leave the dialog open.
            if (!item.redeemable) return@setOnItemClickListener
            // Clicking the selected coupon again clears the selection
            listener?.onStringBack(if (item.isSelect) "" else item.id)
            dismissAndCancel()
        }
        recyclerView.adapter = adapter


        view!!.findViewById<ImageView>(com.alrolix.house.R.id.btn_close).debounceClick {
            dismissAndCancel()
        }

        refreshLayout.setOnRefreshListener {
            // The response is a map keyed by order id, and only the list under this dialog's
            // orderId is shown. A response without that key passes null to setNewData.
            FreshApi.orderCouponList(orderId, object : HttpNewListener<Map<String, List<FreshCouponBean>>> {
                override fun HttpFail(apiException: ApiException?) {
                    // On failure only the spinner stops. The list and the empty-view setting keep
                    // their previous state.
                    refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(data: String, headers: Headers?, maps: Map<String, List<FreshCouponBean>>?) {
                    refreshLayout.isRefreshing = false
                    adapter.isUseEmpty(true)
                    // Mark the currently chosen coupon as selected
                    maps?.let { mapData ->
                        mapData[orderId]?.filter { TextUtils.equals(couponId, it.id) }?.forEach { bean ->
                            bean.isSelect = true
                        }
                    }
                    adapter.setNewData(maps?.get(orderId))
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        // Multiplying before dividing keeps the integer result. A 2340 px screen gives 2340 * 3 /
        // 5 = 1404 px, whereas 3 / 5 alone would be 0.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() * 3 / 5)
    }

    fun setListener(listener: OnStringBackListener?) {
        this.listener = listener
    }

    override fun getContentViewId(): Int {
        return com.alrolix.house.R.layout.fragment_fresh_dealer_coupon_select
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val TAG = "FreshDealerCouponSelect"

        fun newInstance(orderId: String, couponId: String): FreshDealerCouponSelect {
            return FreshDealerCouponSelect().apply {
                val bundle = Bundle()
                bundle.putString("orderId", orderId)
                bundle.putString("couponId", couponId)
                arguments = bundle
            }
        }
    }
}
