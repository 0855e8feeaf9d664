/*
 * Shows paid orders waiting to be picked for one delivery type. It builds on
 * OrderPickingTypeFragment by supplying its views, filter, status and header text. A bulk pick
 * button sends every selected id to orderPicks after the user chooses whether to merge, and each
 * row's own pick button sends one id to orderPick. After every refresh or load-more, and after a
 * row is removed, the check-all box is recomputed from the adapter. The delivery type arrives
 * through the arguments set by newInstance.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.os.Bundle
import android.text.Html
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.basecore.eventbus.LiveDataBus
import com.alrolix.basecore.helper.PagingHelper
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.util.ToastUtil
import io.reactivex.functions.Consumer

class OrderPaidTypeFragment : OrderPickingTypeFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_order_paid_type

    /**
     * With no rows selected, the pick button only shows a snackbar anchored to the bottom view.
     * Otherwise a dialog offers merge or no merge, and both buttons call the same orderPicks,
     * passing true or false as the merge flag.
     */
    override fun viewLoaded() {
        super.viewLoaded()

        val btnPick = requireView().findViewById<TextView>(R.id.tv_picks)
        btnPick.debounceClick(Consumer {
            val ids = adapter.getSelectionIds()
            if (ids.isEmpty()) {
                showSnackbar(requireView().findViewById(R.id.bottom), "请选择订单")
            } else {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle("需要合并订单吗?")
                    .setMessage("合并订单->系统会合并同一个收货人并且收货地址相同的订单")
                    .setPositiveButton("合并") { _, _ ->
                        viewModel.orderPicks(ids, true)
                            .observe(this, Observer {
                                // The block passed to LoadStatusHelper.waiting holds the success
                                // handling for each status the call emits. Here the handling is
                                // only a toast, so the selected rows stay in the list.
                                LoadStatusHelper.waiting(it, requireActivity()) {
                                    showToast("配货成功")
                                }
                            })
                    }
                    .setNegativeButton("不合并") { _, _ ->
                        viewModel.orderPicks(ids, false)
                            .observe(this, Observer {
                                LoadStatusHelper.waiting(it, requireActivity()) {
                                    showToast("配货成功")
                                }
                            })
                    }
                    .show()
            }
        })
    }

    /**
     * initFilter reads this value to choose the delivery type selection.
     */
    override fun deliveryType(): String = orderDeliverType

    override fun getSwipeRefreshView(): AutoSwipeRefreshLayout = requireView().findViewById(R.id.swipe_refresh)

    override fun getRecyclerView(): RecyclerView = requireView().findViewById(R.id.rv_order)

    override fun getPageStatView(): TextView = requireView().findViewById(R.id.tv_stat)

    override fun getFilterStatView(): TextView = requireView().findViewById(R.id.tv_stat_filter)

    /**
     * The row's pick button sends a single orderPick for that row's id. On success the row is
     * removed by position and the check-all box is recomputed, because dropping an unselected row
     * can leave every remaining row selected.
     */
    override fun onExtraChildClick(id: Int, position: Int, item: MerchantFreshOrderBean) {
        super.onExtraChildClick(id, position, item)
        when (id) {
            R.id.item_btn_pick -> {
                viewModel.orderPick(item.id)
                    .observe(this, Observer {
                        LoadStatusHelper.waiting(it, requireActivity()) {
                            ToastUtil.show("配货成功")
                            adapter.removeAt(position)
                            val checkbox = requireView().findViewById<CheckBox>(R.id.check_all)
                            checkbox.isChecked = adapter.isCheckAll()
                        }
                    })
            }
        }
    }

    /**
     * Picks the header sentence by delivery type and puts the count inside a colored font tag. ""
     * is the unsplit tab, and any type not listed here gives empty text. For example, a count of 5
     * on "delivery" renders the delivery sentence with 5 highlighted.
     */
    override fun getPageStatText(count: Int): CharSequence {
        return when (deliveryType) {
            "" -> {
                Html.fromHtml("欢迎回来！您一共有<font color='#18202C'>${count}</font>个待处理订单")
            }
            "pickup" -> {
                Html.fromHtml("欢迎回来！您一共有<font color='#18202C'>${count}</font>个待自提订单")
            }
            "delivery" -> {
                Html.fromHtml("欢迎回来！您一共有<font color='#18202C'>${count}</font>个待配送订单")
            }
            else -> ""
        }
    }

    /**
     * An appended page may bring unselected rows, so the check-all box is resynced from the
     * adapter.
     */
    override fun onMoreFinished(data: PagingHelper<List<MerchantFreshOrderBean>>) {
        super.onMoreFinished(data)
        val checkbox = requireView().findViewById<CheckBox>(R.id.check_all)
        checkbox.isChecked = adapter.isCheckAll()
    }

    /**
     * Refresh replaces the rows, so the check-all box is resynced here as well, after the total
     * may be published.
     */
    override fun onRefreshFinished(data: PagingHelper<List<MerchantFreshOrderBean>>) {
        super.onRefreshFinished(data)

        // Only the unfiltered tab on its default filter publishes its total, so the published count
        // covers all paid orders and not just one delivery type or a filtered subtotal.
        if (deliveryType == "" && orderFilter == defaultFilter) {
            LiveDataBus.publish("ORDER_PAID_COUNT", data.totalCount())
        }
        val checkbox = requireView().findViewById<CheckBox>(R.id.check_all)
        checkbox.isChecked = adapter.isCheckAll()
    }

    override fun orderStatus(): String {
        return "paid"
    }

    /**
     * Starts from the base filter and forces the status to paid. The values pickup and delivery
     * from deliveryType() get matching selections. Every other value falls back to the
     * empty-valued "all" selection, the same empty value getPageStatText treats as the unsplit
     * tab.
     */
    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            this.status = SelectionDisplay("paid", "待处理")

            when (deliveryType()) {
                "pickup" -> this.deliveryType = SelectionDisplay(
                    "pickup",
                    "自提"
                )
                "delivery" -> this.deliveryType = SelectionDisplay(
                    "delivery",
                    "配送"
                )
                else -> this.deliveryType = SelectionDisplay(
                    "",
                    "全部"
                )
            }
        }
    }

    companion object {

        /**
         * Stores the delivery type in the arguments under DELIVERY_TYPE_PARAM, so the value
         * survives when the fragment is recreated from its arguments.
         */
        fun newInstance(deliveryType: String): OrderPaidTypeFragment {
            val fragment = OrderPaidTypeFragment()
            val args = Bundle()

            args.putString("DELIVERY_TYPE_PARAM", deliveryType)
            fragment.arguments = args
            return fragment
        }
    }
}
