/*
 * Binds a pick order's parcels into rows identified by parcel id. A check box appears only for
 * parcels the selection base reports as selectable.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter
import com.alrolix.merchant.util.Display

class PickDetailAdapter :
    SelectionByIdQuickAdapter<Parcel, BaseViewHolder>(R.layout.item_pick_order_detail) {

    override fun getIdByItem(item: Parcel): Int {
        return item.id
    }

    init {
        setSelectionChildId(R.id.iv_check)
    }

    override fun convert(holder: BaseViewHolder, item: Parcel) {
        // Unselectable parcels get no check box at all, not a disabled one.
        holder.setGone(R.id.iv_check, !isSelectable(item))
        // The checked look is set on every bind because holders are reused between parcels.
        holder.getView<View>(R.id.iv_check).isSelected = isSelect(item)
        holder.setText(R.id.tv_parcel_id, item.id.toString())
        holder.setText(R.id.tv_receiver, item.address.consignee)
        holder.setText(R.id.tv_start_address, item.address.address)
        holder.setText(R.id.tv_order_count, item.orderCount.toString())
        holder.setText(R.id.tv_goods_count, item.productCount.toString())
        holder.setText(R.id.tv_parcel_label, item.label)
        holder.setText(R.id.tv_status, Display.parcelStatus(item.status))
    }

    override fun convert(holder: BaseViewHolder, item: Parcel, payloads: List<Any>) {
        // Payload binds fall back to a full bind, so the check box's visibility and state are both
        // recomputed.
        convert(holder, item)
    }
}
