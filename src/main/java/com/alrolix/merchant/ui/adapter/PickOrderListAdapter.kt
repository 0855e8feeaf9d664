/*
 * Binds GoodsStat items to pick-list rows and reports taps on the count through the adapter's
 * child-click listener. getIdByItem supplies each item's id to the base adapter.
 */
package com.alrolix.merchant.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GoodsStat
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

/**
 * Goods of a pick list with their picked and ordered quantities; tapping the count edits it.
 */
open class PickOrderListAdapter : BaseDiffQuickAdapter<GoodsStat, BaseViewHolder>(R.layout.item_pick_order_list) {

    init {
        // Registers the count view so that its taps reach the adapter's child-click listener.
        addChildClickViewIds(R.id.tv_pick_count)
    }

    override fun getIdByItem(item: GoodsStat): Int = item.id

    override fun convert(holder: BaseViewHolder, item: GoodsStat) {
        holder.setText(R.id.tv_goods_name, item.title)
        holder.setText(R.id.tv_sku, item.sku ?: "")
        holder.setText(R.id.tv_list_no, item.listNo)
        holder.setText(R.id.tv_price, Format.price(item.price))
        // Shows delivered over ordered; for example, 3 of 5 picked shows 3/5.
        holder.setText(R.id.tv_pick_count, "${item.deliveredQuantity}/${item.quantity}")
        Glide.with(context).load(UrlHelper.appendWidth(item.cover, 200))
            .into(holder.getView<ImageView>(R.id.pic_cover))
    }
}
