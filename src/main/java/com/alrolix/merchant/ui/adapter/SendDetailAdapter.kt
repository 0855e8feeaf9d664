/*
 * Binds Parcel items to the rows of a send order's parcel list, showing the receiver, the address,
 * the product count and a status text from Display.parcelStatus. Taps on tv_edit go to the
 * child-click listener.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Parcel
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Display

/**
 * Parcels of a send order; the edit view of a row opens the parcel editor.
 */
class SendDetailAdapter : BaseDiffQuickAdapter<Parcel, BaseViewHolder>(R.layout.item_send_detail_parcel) {

    init {
        addChildClickViewIds(R.id.tv_edit)
    }

    override fun getIdByItem(item: Parcel): Int = item.id

    override fun convert(holder: BaseViewHolder, item: Parcel) {
        holder.setText(R.id.tv_parcel_id, item.ref)
        holder.setText(R.id.tv_parcel_label, item.label ?: "")
        // Joins consignee and phone with a space, and a null part becomes blank; a missing phone,
        // for example, leaves a trailing space.
        holder.setText(R.id.tv_receiver, "${item.address.consignee ?: ""} ${item.address.phone ?: ""}")
        holder.setText(R.id.tv_address, item.address.address ?: "")
        holder.setText(R.id.tv_goods_count, item.productCount.toString())
        holder.setText(R.id.tv_status, Display.parcelStatus(item.status))
    }
}
