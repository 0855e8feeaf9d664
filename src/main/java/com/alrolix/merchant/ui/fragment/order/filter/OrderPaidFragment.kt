/*
 * Shows orders whose status is "paid" and adds picking on top of the OrderDoneFragment list.
 * Checked orders can be picked in one batch after a dialog asks whether to merge them, and one
 * order can be picked from its item button. The check-all box is recomputed from the adapter after
 * each refresh, each page load and each single-order removal. After a refresh with no delivery
 * type and the default filter, the total count is published on the bus.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.basecore.helper.PagingHelper
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.util.ToastUtil

class OrderPaidFragment : OrderDoneFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_order_paid
    }

    override fun orderStatus(): String {
        return "paid"
    }

    override fun viewLoaded() {
        super.viewLoaded()
        requireView().findViewById<TextView>(R.id.tv_picks).debounceClick {
            val orderIds = adapter.selectionIds
            // With nothing checked, a snackbar is anchored to the bottom bar and no request is
            // sent.
            if (orderIds.isEmpty()) {
                showSnackbar(requireView().findViewById<ConstraintLayout>(R.id.bottom), "请选择订单")
                return@debounceClick
            }
            // The flag tells the server whether to merge orders of the same recipient and address
            MaterialAlertDialogBuilder(requireContext())
                .setTitle("需要合并订单吗?")
                .setMessage("合并订单->系统会合并同一个收货人并且收货地址相同的订单")
                .setPositiveButton("合并") { _, _ ->
                    viewModel.orderPicks(orderIds, true)
                        .observe(this, Observer {
                            // Each status the batch request emits goes to LoadStatusHelper.waiting
                            // with the toast as its block; unlike the single pick, this path
                            // removes no rows from the adapter.
                            LoadStatusHelper.waiting(it, requireActivity()) {
                                showToast("配货成功")
                            }
                        })
                }
                .setNegativeButton("不合并") { _, _ ->
                    viewModel.orderPicks(orderIds, false)
                        .observe(this, Observer {
                            LoadStatusHelper.waiting(it, requireActivity()) {
                                showToast("配货成功")
                            }
                        })
                }
                .show()
        }
    }

    override fun getPageStatText(count: Int): CharSequence {
        // Only the count sits inside the font tag, so only the number is coloured. For example,
        // deliveryType "pickup" with count 3 gives the third message showing 3, and any unlisted
        // type gives an empty string.
        return when (deliveryType) {
            "" -> Html.fromHtml("欢迎回来！您一共有<font color='#18202C'>${count}</font>个待处理订单")
            "delivery" -> Html.fromHtml("欢迎回来！您一共有<font color='#18202C'>${count}</font>个待配送订单")
            "pickup" -> Html.fromHtml("欢迎回来！您一共有<font color='#18202C'>${count}</font>个待自提订单")
            else -> ""
        }
    }

    override fun onExtraChildClick(id: Int, position: Int, item: MerchantFreshOrderBean) {
        super.onExtraChildClick(id, position, item)
        when (id) {
            R.id.item_btn_pick -> {
                viewModel.orderPick(item.id)
                    .observe(this, Observer {
                        LoadStatusHelper.waiting(it, requireActivity()) {
                            ToastUtil.show("配货成功")
                            // The row is removed at the position captured at click time; the
                            // check-all state is then recomputed because the remaining rows may
                            // now all be checked.
                            adapter.removeAt(position)
                            requireView().findViewById<CheckBox>(R.id.check_all)
                                .apply {
                                    isChecked = adapter.isCheckAll()
                                }
                        }
                    })
            }
        }
    }

    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            status = SelectionDisplay("paid", "待处理")
        }
    }

    override fun initView() {
        super.initView()
        // The check helper is attached here and bound to the check_all box in the layout.
        adapter.withCheckHelper()
            .withCheck(requireView().findViewById(R.id.check_all))
    }

    override fun onMoreFinished(data: PagingHelper<List<MerchantFreshOrderBean>>) {
        super.onMoreFinished(data)
        // A newly loaded page can add rows, so the check-all state is recomputed rather than kept.
        requireView().findViewById<CheckBox>(R.id.check_all)
            .apply {
                isChecked = adapter.isCheckAll()
            }
    }

    override fun onRefreshFinished(data: PagingHelper<List<MerchantFreshOrderBean>>) {
        super.onRefreshFinished(data)
        // The count is published only when no delivery type is set and the filter equals
        // defaultFilter, so subscribers get the unfiltered total.
        if (deliveryType == "" && orderFilter == defaultFilter) {
            LiveDataBus.publish("ORDER_PAID_COUNT", data.totalCount())
        }
        requireView().findViewById<CheckBox>(R.id.check_all)
            .apply { isChecked = adapter.isCheckAll() }
    }
}
