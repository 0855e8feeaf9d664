/*
 * Shows one status tab of merchant orders in a pull-to-refresh list and lets the merchant act on
 * each order. The status comes from the fragment arguments and is read in observeData.
 * changeStatus then applies it to the views, and onResume calls it, so each resume reconfigures
 * the header, filter buttons and bottom bar and calls autoRefresh. Paged results from the view
 * model's refresh and load-more LiveData reach the adapter through LoadStatusHelper, and after
 * each update the select-all checkbox is set again from the adapter. Row buttons and the batch
 * pick button call view model actions whose LiveData drives a loading indicator and, on success,
 * removes a row or shows a toast.
 */
package com.alrolix.merchant.ui

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.basecore.BaseApplication
import com.alrolix.basecore.model.Resource
import com.alrolix.merchant.R
import com.alrolix.merchant.ui.adapter.MerchantFreshOrderAdapter
import com.alrolix.merchant.ui.fragment.BaseFragment
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.ui.weight.EmptyView
import com.alrolix.merchant.ui.weight.HGRecyclerView
import com.alrolix.merchant.util.ContactUtils
import com.alrolix.merchant.util.ToastUtil
import com.alrolix.merchant.util.ViewUtil
import com.alrolix.merchant.viewmodel.OrderViewModel

/**
 * Most handlers here look views up through requireView, so they must only run while the fragment's
 * view exists; otherwise requireView throws.
 */
class MerchantFreshOrderList : BaseFragment() {
    // Scoped to the host activity so the view model is shared
    private val orderViewModel by viewModels<OrderViewModel>({ requireActivity() })
    private lateinit var recyclerView: HGRecyclerView
    private lateinit var refreshLayout: AutoSwipeRefreshLayout

    /**
     * Delivery filter set by the three radio buttons: empty for all, "delivery" or "pickup";
     * changeStatus resets it to empty whenever the status changes.
     */
    private var type: String = ""
    /**
     * Order status key such as "paid", "picking", "delivered" or "done"; empty until read from the
     * arguments or set by changeStatus.
     */
    private var status: String = ""
    val adapter = MerchantFreshOrderAdapter()

    companion object {
        const val TAG = "MerchantFreshOrderList"
        // A null status leaves the bundle without the key, so observeData keeps the empty status.
        fun newInstance(status: String? = null): MerchantFreshOrderList {
            val fragment = MerchantFreshOrderList()
            val bundle = Bundle()
            status?.let { bundle.putString("status", it) }
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_merchant_order_list
    }

    override fun initView() {
        // Casts throw if the layout ids point to other view types.
        recyclerView = findViewById(R.id.pullToRefresh_recyclerView) as HGRecyclerView
        refreshLayout = findViewById(R.id.pullToRefresh_swipeLayout) as AutoSwipeRefreshLayout
    }

    /**
     * Maps the status to a label, or to the fallback label for unknown keys, and shows the count
     * in bold and colored; e.g. count 3 with status "paid" renders 3 followed by the
     * pending-processing label.
     */
    private fun notifyCount(count: Int) {
        val statusText: String =
            if (TextUtils.equals(status, "done")) {
                "已完成"
            } else if (TextUtils.equals(status, "delivered")) {
                "待收货"
            } else if (TextUtils.equals(status, "picking")) {
                "待发货"
            } else if (TextUtils.equals(status, "paid")) {
                "待处理"
            } else {
                "未知"
            }
        val msg = String.format(
            "欢迎回来！您一共有<font color='#18202C'><b>%d</b></font>个%s订单",
            count,
            statusText
        )
        // The single-argument Html.fromHtml is used, so the font and b tags in the format string
        // are rendered as styling rather than shown as text.
        requireView().findViewById<TextView>(R.id.tv_count).text = Html.fromHtml(msg)
    }

    override fun observeData() {
        // Only fills an empty status, so a value already set by changeStatus before this runs is
        // not overwritten; the default passed to getString is the current empty string.
        if (TextUtils.isEmpty(status)) {
            arguments?.getString("status", status)?.let { status = it }
        }

        // Load-more pages append through the helper; re-syncing check_all afterwards keeps it from
        // staying checked when new, unchecked rows arrive.
        orderViewModel.orderMoreList.observe(this, Observer {
            LoadStatusHelper.pagingMoreLoaded(it, adapter) {
                requireView().findViewById<CheckBox>(R.id.check_all).isChecked = adapter.isCheckAll()
            }
        })

        orderViewModel.orderRefreshList.observe(this, Observer {
            LoadStatusHelper.pagingRefresh(it, adapter) {
                // Stops the refresh spinner started by autoRefresh once the first page has been
                // handled.
                requireView().findViewById<AutoSwipeRefreshLayout>(R.id.pullToRefresh_swipeLayout).isRefreshing =
                    false
                requireView().findViewById<CheckBox>(R.id.check_all).isChecked = adapter.isCheckAll()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Passing the current status means update is false in changeStatus, so the type filter
        // survives resume while the list is still reloaded.
        changeStatus(status)
    }

    override fun bindListeners() {
        recyclerView.setVertical()
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the first adapter position gets a 10dp top gap; the other rows keep their
                // default offsets.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = ViewUtil.dpToPx(requireContext(), 10)
                }
            }
        })
        // The empty view is attached, but setUseEmpty(false) keeps it hidden here and again in
        // changeStatus.
        activity?.let { adapter.setEmptyView(EmptyView.inflater(it)) }
        adapter.setUseEmpty(false)
        recyclerView.setAdapter(adapter)

        // Links the select-all checkbox to the adapter's check helper, which also supplies
        // selectionIds for batch picking.
        adapter.withCheckHelper()
            .withCheck(requireView().findViewById<CheckBox>(R.id.check_all))

        // Opens the detail screen with the id of the tapped order.
        adapter.setOnItemClickListener { _, _, position ->
            MerchantFreshOrderDetails.start(
                activity,
                adapter.data[position].id
            )
        }
        adapter.setOnItemChildClickListener { _, view, position ->
            activity?.let { activity ->
                val model = adapter.data[position]
                model?.let { data ->
                    when (view.id) {
                        R.id.item_btn_pick -> {
                            // Each tap observes a new LiveData from orderPick with the fragment as
                            // owner; the position is captured at tap time and used for removal on
                            // success.
                            orderViewModel.orderPick(data.id).observe(this, Observer {
                                when (it) {
                                    is Resource.Loading -> {
                                        showLoading()
                                    }
                                    is Resource.Error -> {
                                        dismissLoading()
                                    }
                                    is Resource.Success -> {
                                        dismissLoading()
                                        ToastUtil.show("配货成功")
                                        // Removing the row changes the checked set, so check_all
                                        // is recomputed right after.
                                        adapter.removeAt(position)
                                        requireView().findViewById<CheckBox>(R.id.check_all).isChecked =
                                            adapter.isCheckAll()
                                    }
                                }
                            })
                        }
                        R.id.item_btn_send -> {
                            // The send request runs only after the merchant confirms; the message
                            // includes the order ref, and the negative button just dismisses.
                            AlertDialog.Builder(activity).setTitle("确认发货")
                                .setMessage(
                                    String.format(
                                        "请确认订单号%s货品已经已经发出",
                                        data.ref
                                    )
                                )
                                .setCancelable(true)
                                .setPositiveButton("确定") { _, _ ->
                                    orderViewModel.orderSend(data.id)
                                        .observe(this, Observer {
                                            // Mirrors the pick flow but does not re-sync check_all
                                            // after removing the row.
                                            when (it) {
                                                is Resource.Loading -> {
                                                    showLoading()
                                                }
                                                is Resource.Error -> {
                                                    dismissLoading()
                                                }
                                                is Resource.Success -> {
                                                    dismissLoading()
                                                    ToastUtil.show("发货成功")
                                                    adapter.removeAt(position)
                                                }
                                            }
                                        })
                                }
                                .setNegativeButton("我再想想", null)
                                .show()
                        }
                        // Uses the application context for the clipboard service, so it does not
                        // depend on the activity.
                        R.id.item_btn_copy -> {
                            (BaseApplication.instance
                                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setText(
                                data.copyText
                            )
                            ToastUtil.show("复制成功")
                        }
                        R.id.item_btn_call -> {
                            // Dials the order's mobile number through ContactUtils with the host
                            // activity.
                            ContactUtils.call(activity, data.mobile)
                        }
                        R.id.item_btn_comment_reply -> {
                        }
                    }
                }
            }
        }

        refreshLayout.setOnRefreshListener { }

        adapter.loadMoreModule.setOnLoadMoreListener { }

        // Each filter button sets type and calls changeStatus with the unchanged status, so only
        // the list reloads and the radio selection is kept.
        requireView().findViewById<RadioButton>(R.id.btn_all).debounceClick {
            type = ""
            changeStatus(status)
        }
        requireView().findViewById<RadioButton>(R.id.btn_delivery).debounceClick {
            type = "delivery"
            changeStatus(status)
        }
        requireView().findViewById<RadioButton>(R.id.btn_pickup).debounceClick {
            type = "pickup"
            changeStatus(status)
        }
        // Batch picking works on the ids currently checked in the adapter.
        requireView().findViewById<TextView>(R.id.tv_view_picks).debounceClick {
            val ids = adapter.selectionIds
            // With nothing selected the user gets a snackbar and no request is sent.
            if (ids.isEmpty()) {
                showSnackbar(requireView().findViewById(R.id.tv_view_picks), "请选择订单")
            } else {
                // The dialog decides the boolean: the positive (merge) button passes true and the
                // negative button passes false to orderPicks.
                val submit = { split: Boolean ->
                    orderViewModel.orderPicks(ids, split).observe(this, Observer {
                        when (it) {
                            is Resource.Loading -> {
                                showLoading()
                            }
                            is Resource.Error -> {
                                dismissLoading()
                            }
                            is Resource.Success -> {
                                dismissLoading()
                                showToast("配货成功")
                            }
                        }
                    })
                }
                // Success here only shows a toast; rows stay in the list until the next refresh.
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle("需要合并订单吗?")
                    .setMessage("合并订单->系统会合并同一个收货人并且收货地址相同的订单")
                    .setPositiveButton("合并") { _, _ -> submit(true) }
                    .setNegativeButton("不合并") { _, _ -> submit(false) }
                    .show()
            }
        }
    }

    /**
     * Public entry point that the host can call to switch tabs; it is safe to call before the view
     * exists because it stores the status first and returns early.
     */
    fun changeStatus(status: String) {
        // Compared before the assignment below, so update is true only when the status really
        // changes, e.g. "paid" to "picking".
        val update = !TextUtils.equals(status, this.status)
        this.status = status
        // When the status is set before the view is created, only the field is stored, and
        // onResume applies it later.
        if (view == null || activity == null) {
            return
        }
        // A new status clears the filter and checks the all button so the old filter does not
        // carry over.
        if (update) {
            type = ""
            requireView().findViewById<RadioButton>(R.id.btn_all).isChecked = true
        }
        // The filter group is shown only for the "paid" and "picking" statuses.
        requireView().findViewById<RadioGroup>(R.id.layout_group).visibility =
            if (TextUtils.equals(status, "paid") || TextUtils.equals(status, "picking")) View.VISIBLE else View.GONE
        // The cast requires layout_group to be a direct child of an AppBarLayout, or it throws
        // ClassCastException.
        requireView().findViewById<RadioGroup>(R.id.layout_group).layoutParams =
            (requireView().findViewById<RadioGroup>(R.id.layout_group).layoutParams as AppBarLayout.LayoutParams).apply {
                // A hidden group gets no scroll flags; a visible one scrolls away on scroll-up and
                // re-enters as soon as the list scrolls down.
                scrollFlags =
                    if (requireView().findViewById<RadioGroup>(R.id.layout_group).visibility == View.GONE) 0 else AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            }
        // Resets the header to the greeting without a count.
        requireView().findViewById<TextView>(R.id.tv_count).text = "欢迎回来！"
        // The batch bottom bar exists only for "paid"; entering it clears check mode first.
        if (TextUtils.equals(status, "paid")) {
            adapter.withCheckHelper().setCheck(false)
            requireView().findViewById<ConstraintLayout>(R.id.bottom).visibility = View.VISIBLE
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.bottom).visibility = View.GONE
        }
        adapter.setUseEmpty(false)
        // Every call ends by requesting a refresh, which triggers the orderRefreshList observer
        // path.
        refreshLayout.autoRefresh()
    }
}
