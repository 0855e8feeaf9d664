/*
 * Lists the parcels of an order, one row each, showing stock picking and delivery order details.
 * When either part is null, its fields get null text through the safe calls.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.MerchantFreshOrderBean
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder

class OrderParcelAdapter(list: List<MerchantFreshOrderBean.Parcel>) :
    BaseQuickAdapter<MerchantFreshOrderBean.Parcel, BaseViewHolder>(R.layout.item_order_parcel, list) {

    override fun convert(holder: BaseViewHolder, item: MerchantFreshOrderBean.Parcel) {
        // Numbers the label from one, so the row at adapter position 0 shows 1.
        holder.setText(R.id.item_tv_label, "· 配货单${holder.adapterPosition + 1} ·")
        holder.setText(R.id.tv_stock_picking_code, item.stockPicking?.ref)
        holder.setText(R.id.tv_stock_picking_date, item.stockPicking?.createTime)
        holder.setText(R.id.tv_stock_picking_operator, item.stockPicking?.operator)
        holder.setText(R.id.tv_stock_parcel_code, item.deliveryOrder?.ref)
        holder.setText(R.id.tv_stock_picking_count, item.deliveryOrder?.productCount)
    }
}
