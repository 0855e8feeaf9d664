/*
 * Shows a bottom-anchored dialog that lists the cash coupons available for one order and reports
 * which coupon the user picks. The order id and the currently chosen coupon id come in through the
 * fragment arguments. A pull-to-refresh request loads the coupon list and marks the coupon
 * matching the current choice as selected. Tapping a redeemable row sends the new choice, or an
 * empty string to clear it, to the registered listener and closes the dialog.
 */
package com.alrolix.activity.fresh.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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

class FreshCashSelect : BaseDialogFragment() {
    companion object {
        const val TAG = "FreshCashSelect"
        /**
         * Both ids go into the arguments bundle rather than fields, so they are read back in
         * initListener under the same "orderId" and "cashId" keys.
         */
        fun newInstance(orderId: String, cashId: String): FreshCashSelect {
            val fragment = FreshCashSelect()
            val bundle = Bundle()
            bundle.putString("orderId", orderId)
            bundle.putString("cashId", cashId)
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var recyclerView: MyRecyclerView
    private var orderId = ""
    private var cashId = ""
    private lateinit var refreshLayout: MySwipeRefreshLayout
    /**
     * Receives the chosen coupon id. If it is null, a tap still closes the dialog but the choice
     * is lost.
     */
    private var listener: OnStringBackListener? = null
    /**
     * The adapter starts with an empty list and is filled only by the refresh callback.
     */
    private val adapter = FreshDealerCouponSelectAdapter(arrayListOf())
    override fun getContentViewId(): Int = com.alrolix.house.R.layout.fragment_fresh_dealer_coupon_select
    override fun initView() {
        dialog?.window?.run {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(com.nzme.uikit.R.style.popupAnimation)
            setBackgroundDrawableResource(com.nzme.uikit.R.color.colorTransparent)

        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView)
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout)

        requireView().findViewById<TextView>(com.alrolix.house.R.id.tv_title).text = "选择现金券"

    }

    override fun initListener(savedInstanceState: Bundle?) {
        arguments?.run {
            // Passing the current field as the default keeps it at "" when a key is missing from
            // the arguments.
            cashId = getString("cashId", cashId)
            orderId = getString("orderId", orderId)
        }
        // Without an order id there is nothing to load, so the dialog closes with an error toast
        // before any refresh starts.
        if (TextUtils.isEmpty(orderId)) {
            dismissAndCancel()
            ToastUtil.show(R.string.tips_Error)
            return
        }
        // Starting the refresh runs the listener set in initEvent, which loads the first page of
        // data.
        refreshLayout.autoRefresh()
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(VerticalDecoration(ScreenUtil.getPxByDp(10), true))
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        // The empty view stays hidden until the first successful load, so an empty list is not
        // shown while the request is still pending.
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { _, _, position ->
            val bean = adapter.data[position]
            if (!bean.redeemable) {
                return@setOnItemClickListener
            }
            // Tapping the row that is already selected sends "" and so clears the choice. For
            // example, with cashId "A", tapping A sends "" and tapping B sends "B".
            listener?.onStringBack(if (bean.isSelect) "" else bean.id)
            dismissAndCancel()
        }
        recyclerView.adapter = adapter

        val btnClose = requireView().findViewById<ImageView>(com.alrolix.house.R.id.btn_close)
        btnClose.debounceClick {
            dismissAndCancel()
        }
        refreshLayout.setOnRefreshListener {
            FreshApi.orderCashList(orderId, object : HttpNewListener<List<FreshCouponBean>> {
                override fun HttpFail(apiException: ApiException?) {
                    // On failure the spinner stops and the previous list, possibly empty with no
                    // empty view, stays as it is.
                    refreshLayout.isRefreshing = false
                }

                override fun HttpSucceed(
                    data: String,
                    headers: Headers?,
                    beans: List<FreshCouponBean>?
                ) {
                    refreshLayout.isRefreshing = false
                    // From here on, an empty or null result shows the empty view.
                    adapter.isUseEmpty(true)
                    // Each bean whose id equals cashId is flagged, so the coupon chosen earlier
                    // appears selected in the fresh list.
                    beans?.filter {
                        TextUtils.equals(cashId, it.id)
                    }?.forEach {
                        it.isSelect = true
                    }
                    adapter.setNewData(beans)
                }
            })
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.run {
            // The height is three fifths of the screen. The multiply happens first so integer
            // division loses little: a 2000 px screen gives 6000 / 5 = 1200 px.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight() * 3 / 5)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun setListener(listener: OnStringBackListener?) {
        this.listener = listener
    }
}
