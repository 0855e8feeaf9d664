/*
 * Binds one goods line of an after-sale detail: title, parsed SKU text, formatted unit price and
 * quantity.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.AfterSaleDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.SkuParser

class AfterSaleGoodsAdapter :
    BaseQuickAdapter<AfterSaleDetail.Goods, BaseViewHolder>(R.layout.item_after_sale_goods) {
    override fun convert(holder: BaseViewHolder, item: AfterSaleDetail.Goods) {
        holder.setText(R.id.tv_name, item.title)
        // SkuParser output may be empty, in which case a dash is shown so the spec field is never
        // blank.
        holder.setText(R.id.tv_suk, SkuParser.parse(item.sku).ifEmpty { "-" })
        holder.setText(R.id.tv_price, Format.price(item.price))
        holder.setText(R.id.tv_count, item.quantity.toString())
    }
}
