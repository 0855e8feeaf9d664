/*
 * Lists orders in the "picking" status for one delivery type, which is passed in through the
 * fragment arguments and read lazily. initFilter fixes the filter's status and delivery type from
 * that argument, and the clear-filter button resets the filter to defaultFilter. The send button
 * on a row opens a confirmation dialog, calls viewModel.orderSend and removes the row from the
 * adapter. Every view lookup goes through view!!, so these overrides must only run while the
 * fragment's view exists.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.ui.weight.AutoSwipeRefreshLayout
import com.alrolix.merchant.util.ToastUtil
import io.reactivex.functions.Consumer

/**
 * 待发货
 */
open class OrderPickingTypeFragment : OrderStatusTypeFragment() {

    companion object {
        /**
         * Stores the type under DELIVERY_TYPE_PARAM so it survives fragment recreation; for
         * example, newInstance("pickup") makes initFilter choose SelectionDisplay("pickup", "自提").
         */
        fun newInstance(deliveryType: String) = OrderPickingTypeFragment().apply {
            arguments = Bundle().apply {
                putString(DELIVERY_TYPE_PARAM, deliveryType)
            }
        }

        const val DELIVERY_TYPE_PARAM = "DELIVERY_TYPE_PARAM"
    }

    val orderDeliverType: String by lazy {
        // A missing argument becomes an empty string, which initFilter maps to the "全部" option.
        arguments?.getString(DELIVERY_TYPE_PARAM) ?: ""
    }

    override fun deliveryType(): String = orderDeliverType

    override fun bindListeners() {
        super.bindListeners()
        // Clicks are debounced so that repeated taps do not apply the default filter several
        // times.
        view!!.findViewById<TextView>(R.id.tv_clean_filter).debounceClick(Consumer {
            changeFilter(defaultFilter)
        })
    }

    override fun orderStatus(): String = "picking"

    override fun initFilter(): OrderFilter {
        val filter = super.initFilter()
        filter.status = SelectionDisplay("picking", "待发货")

        // Any value other than "delivery" or "pickup", including the empty default, falls back to
        // an empty key labelled "全部".
        filter.deliveryType = when (deliveryType()) {
            "delivery" -> SelectionDisplay("delivery", "配送")
            "pickup" -> SelectionDisplay("pickup", "自提")
            else -> SelectionDisplay("", "全部")
        }
        return filter
    }

    override fun getPageStatView(): TextView = view!!.findViewById(R.id.tv_stat)

    /**
     * Switches on the deliveryType property, not the deliveryType() override. An empty value
     * counts the orders as accepted orders, and any other unknown value shows no text.
     */
    override fun getPageStatText(count: Int): CharSequence = when (deliveryType) {
        "delivery" -> Html.fromHtml("您一共有<font color='#18202C'>$count</font>个配送订单，请及时处理")
        "pickup" -> Html.fromHtml("您一共有<font color='#18202C'>$count</font>个自提订单，请及时处理")
        "" -> Html.fromHtml("您一共有<font color='#18202C'>$count</font>个已接订单，请及时处理")
        else -> ""
    }

    override fun getLayoutResId(): Int = R.layout.fragment_order_packing_type

    override fun getRecyclerView(): RecyclerView = view!!.findViewById(R.id.rv_order)

    override fun getSwipeRefreshView(): AutoSwipeRefreshLayout = view!!.findViewById(R.id.swipe_refresh)

    override fun getFilterStatView(): TextView = view!!.findViewById(R.id.tv_stat_filter)

    override fun switchPage() {
        super.switchPage()
        // The filter bar is hidden after the parent has switched to page mode, and switchFilter
        // below shows it again.
        view!!.findViewById<LinearLayout>(R.id.ll_filter).visibility = View.GONE
    }

    override fun switchFilter() {
        super.switchFilter()
        view!!.findViewById<LinearLayout>(R.id.ll_filter).visibility = View.VISIBLE
    }

    override fun onExtraChildClick(id: Int, position: Int, item: MerchantFreshOrderBean) {
        super.onExtraChildClick(id, position, item)
        when (id) {
            R.id.item_btn_send -> {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle("确认发货")
                    .setMessage(String.format("请确认订单号%s货品已经已经发出", item.ref))
                    .setPositiveButton("确定") { _, _ ->
                        viewModel.orderSend(item.id)
                            .observe(this, Observer {
                                // The toast and the row removal are passed to
                                // LoadStatusHelper.waiting together with the load status, and
                                // position is the row index captured when the button was clicked.
                                LoadStatusHelper.waiting(it, requireActivity()) {
                                    ToastUtil.show("发货成功")
                                    adapter.removeAt(position)
                                }
                            })
                    }
                    .setNegativeButton("我再想想", null)
                    .show()
            }
        }
    }
}
