/*
 * Renders a delivery route as a list of stops. Each outer item is the list of orders at one stop,
 * and the first order supplies the address. Every stop row hosts a nested RecyclerView whose
 * ParcelAdapter gives each order one of three layouts by view type. Taps inside the nested list
 * are forwarded through the outer adapter's two function listeners, which are read at click time,
 * so setting them after binding still takes effect.
 */
package com.alrolix.activity.merchant.fresh.adapter

import android.text.Html
import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTaskBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R
import com.alrolix.pulltorefresh.MyRecyclerView

/**
 * Each element is one stop's order list; an empty list gets only its index.
 */
class MerchantFreshRouteListAdapter(list: MutableList<MutableList<MerchantFreshTaskBean.Order>>) :
    BaseQuickAdapter<MutableList<MerchantFreshTaskBean.Order>, AlrolixViewHolder>(R.layout.item_merchant_fresh_route_list, list) {
    private var onParcelItemClickListener: ((parcel: MerchantFreshTaskBean.Order) -> Unit)? = null
    private var onParcelChildItemClickListener: ((parcel: MerchantFreshTaskBean.Order, id: Int) -> Unit)? = null

    fun setOnParcelItemClickListener(listener: ((parcel: MerchantFreshTaskBean.Order) -> Unit)?) {
        onParcelItemClickListener = listener
    }

    fun setOnParcelChildItemClickListener(listener: ((parcel: MerchantFreshTaskBean.Order, id: Int) -> Unit)?) {
        onParcelChildItemClickListener = listener
    }

    override fun convert(helper: AlrolixViewHolder, item: MutableList<MerchantFreshTaskBean.Order>) {
        // The index is 1-based from the adapter position, so the first stop shows "1".
        helper.setText(R.id.tv_index, (helper.adapterPosition + 1).toString())
        if (item.isEmpty()) return
        val order = item[0]
        // The done mark shows only when no order at the stop has status "0".
        helper.setGone(R.id.iv_done, allDone(item) == 1)
        helper.setText(R.id.item_tv_address, order.address)
        helper.addOnClickListener(R.id.iv_navigation)
        // If the recycled holder already has a ParcelAdapter, this stop's orders are swapped in
        // with setNewData. A new adapter is built only the first time a holder is bound.
        val recyclerView = helper.getView<MyRecyclerView>(R.id.rv_parcel)
        (recyclerView.adapter as? ParcelAdapter)?.setNewData(item) ?: bindParcelAdapter(recyclerView, item, this)
    }

    // 1 when no order in the list still has status "0", otherwise 0
    private fun allDone(bean: List<MerchantFreshTaskBean.Order>): Int {
        var done = true
        bean.forEach {
            if (TextUtils.equals(it.status, "0")) done = false
        }
        return if (done) 1 else 0
    }


    /**
     * Builds a nested adapter with its own view pool and wires its clicks back to the outer
     * adapter's listeners.
     */
    private fun bindParcelAdapter(recyclerView: MyRecyclerView, bean: MutableList<MerchantFreshTaskBean.Order>, routeListAdapter: MerchantFreshRouteListAdapter) {

        recyclerView.setRecycledViewPool(RecyclerView.RecycledViewPool())
        val adapter = ParcelAdapter(bean)
        // Row clicks reach onParcelItemClickListener only for type 0 rows; rows of the other types
        // are ignored.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].itemType_ == 0) {
                routeListAdapter.onParcelItemClickListener?.let {
                    it(adapter.data[position])
                }
            }
        }
        // Child clicks pass the order and the tapped view's id. That id is one of tv_call,
        // tv_message or tv_pick_complete, which are registered in the button layout.
        adapter.setOnItemChildClickListener { _, view, position ->
            routeListAdapter.onParcelChildItemClickListener?.let {
                it(adapter.data[position], view.id)
            }
        }
        recyclerView.adapter = adapter
    }

    /**
     * View type 0 shows parcel details, type 1 the consignee and type 2 the action buttons; each
     * type is mapped to its layout here.
     */
    private class ParcelAdapter(data: MutableList<MerchantFreshTaskBean.Order>) :
        BaseMultiItemQuickAdapter<MerchantFreshTaskBean.Order, AlrolixViewHolder>(data) {
        init {
            addItemType(0, R.layout.item_merchant_fresh_route_parcel)
            addItemType(1, R.layout.item_merchant_fresh_route_parcel_user)
            addItemType(2, R.layout.item_merchant_fresh_route_parcel_button)
        }

        override fun convert(helper: AlrolixViewHolder, item: MerchantFreshTaskBean.Order) {
            when (helper.itemViewType) {
                0 -> {
                    helper.setText(R.id.tv_parcel_id, item.name)
                    helper.setText(R.id.tv_parcel_size, item.tag)
                    helper.setText(R.id.tv_goods_count, Html.fromHtml("共<font color='#18202C'>${item.quantity}</font>件商品"))
                    // The note line shows only when deliveryNote is non-empty, though its text is
                    // set either way.
                    helper.setGone(R.id.item_tv_note, !TextUtils.isEmpty(item.deliveryNote))
                    helper.setText(R.id.item_tv_note, Html.fromHtml("<font color='#18202C'>配送备注：</font>${item.deliveryNote}"))
                }
                1 -> {
                    helper.setText(R.id.tv_consignee, item.nickname + " " + item.mobile)
                    helper.setText(R.id.tv_address_remark, "地址备注 ：${item.note}")
                }
                2 -> {
                    // Status "0" shows the pick-complete button and "1" shows the done label; any
                    // other status hides both.
                    helper.setGone(R.id.tv_pick_complete, TextUtils.equals(item.status, "0"))
                    helper.setGone(R.id.tv_done_pick, TextUtils.equals(item.status, "1"))
                    helper.addOnClickListener(R.id.tv_call)
                    helper.addOnClickListener(R.id.tv_message)
                    helper.addOnClickListener(R.id.tv_pick_complete)
                }
            }
        }
    }
}
