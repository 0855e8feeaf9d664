/*
 * Lists the orders merged into a parcel, with type and status turned into labels by Display, and
 * offers a cancel-merge action on each row.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.OrderStat
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Display

class ParcelOrderAdapter : BaseQuickAdapter<OrderStat, BaseViewHolder>(R.layout.item_parcel_order) {

    init {
        // Cancel-merge taps are delivered through the child click listener.
        addChildClickViewIds(R.id.tv_cancel_merge)
    }

    override fun convert(holder: BaseViewHolder, item: OrderStat) {
        holder.setText(R.id.tv_order_number, item.ref)
        holder.setText(R.id.tv_order_time, item.placedDate)
        holder.setText(R.id.tv_goods_count, item.quantity.toString())
        holder.setText(R.id.tv_pick_count, item.deliveredQuantity.toString())
        holder.setText(R.id.tv_pick_type, Display.deliveryType(item.type))
        holder.setText(R.id.tv_status, Display.orderStatus(item.status))
        // With only one order in the list the cancel-merge button is hidden. The count is read at
        // bind time, so a row bound while two orders existed keeps its button after one is
        // removed, until it is rebound.
        holder.setGone(R.id.tv_cancel_merge, getDefItemCount() == 1)
    }

}
