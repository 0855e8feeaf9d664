/*
 * Shows the per-goods quantities of a parcel as read-only rows, one per GoodsStat.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GoodsStat
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

class ParcelGoodsAdapter : BaseQuickAdapter<GoodsStat, BaseViewHolder>(R.layout.item_parcel_goods) {
    override fun convert(holder: BaseViewHolder, item: GoodsStat) {
        holder.setText(R.id.tv_number, item.listNo)
        holder.setText(R.id.tv_name, item.title)
        // A null sku is shown as a dash instead of an empty cell.
        holder.setText(R.id.tv_suk, item.sku ?: "-")
        holder.setText(R.id.tv_request_count, item.quantity.toString())
        holder.setText(R.id.tv_real_count, item.deliveredQuantity.toString())
    }
}
