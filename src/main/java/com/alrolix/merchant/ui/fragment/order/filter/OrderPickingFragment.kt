/*
 * Lists orders in picking status, reusing OrderDoneFragment's list handling and overriding the
 * status, the filter's status selection and the header text. A row's send button asks for
 * confirmation, then calls orderSend. On success it drops the row and lowers a local count, so the
 * header updates without a reload.
 */
package com.alrolix.merchant.ui.fragment.order.filter

import android.text.Html
import androidx.lifecycle.Observer
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.alrolix.basecore.helper.PagingHelper
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.ui.display.OrderFilter
import com.alrolix.merchant.ui.display.SelectionDisplay
import com.alrolix.merchant.ui.helper.LoadStatusHelper
import com.alrolix.merchant.util.ToastUtil

class OrderPickingFragment : OrderDoneFragment() {

    /**
     * Holds the total from the last refresh, minus the sends confirmed since then. Load-more does
     * not change it.
     */
    private var count: Int = 0

    /**
     * Uses the same per-type mapping as the paid list: "" is the unsplit tab, and unknown types
     * give empty text.
     */
    override fun getPageStatText(count: Int): CharSequence {
        return when (deliveryType) {
            "" -> {
                Html.fromHtml("您一共有<font color='#18202C'>${count}</font>个已接订单，请及时处理")
            }
            "pickup" -> {
                Html.fromHtml("您一共有<font color='#18202C'>${count}</font>个自提订单，请及时处理")
            }
            "delivery" -> {
                Html.fromHtml("您一共有<font color='#18202C'>${count}</font>个配送订单，请及时处理")
            }
            else -> ""
        }
    }

    override fun orderStatus(): String {
        return "picking"
    }

    override fun onExtraChildClick(id: Int, position: Int, item: MerchantFreshOrderBean) {
        super.onExtraChildClick(id, position, item)
        when (id) {
            // The order's ref appears in the confirmation message. The negative button passes a
            // null listener, so it only closes the dialog.
            R.id.item_btn_send -> {
                MaterialAlertDialogBuilder(requireContext())
                    .setTitle("确认发货")
                    .setMessage(String.format("请确认订单号%s货品已经已经发出", item.ref))
                    .setPositiveButton("确定") { _, _ ->
                        viewModel.orderSend(item.id)
                            .observe(this, Observer {
                                LoadStatusHelper.waiting(it, requireActivity()) {
                                    ToastUtil.show("发货成功")
                                    adapter.removeAt(position)
                                    // Lowers the total and passes it to onChangeStat. For example,
                                    // a total of 8 becomes 7 after one send.
                                    count--
                                    onChangeStat(count)
                                }
                            })
                    }
                    .setNegativeButton("我再想想", null).show()

            }
        }
    }

    override fun initFilter(): OrderFilter {
        return super.initFilter().apply {
            status = SelectionDisplay("picking", "待发货")
        }
    }

    override fun onRefreshFinished(data: PagingHelper<List<MerchantFreshOrderBean>>) {
        super.onRefreshFinished(data)
        count = data.totalCount()
    }
}
