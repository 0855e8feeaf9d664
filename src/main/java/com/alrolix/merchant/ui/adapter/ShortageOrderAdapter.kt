/*
 * Lists orders that have insufficient goods. Each row shows the order reference, an icon for
 * pickup or delivery, and a nested list of the short lines. Nested lists share one view pool and
 * keep their GoodsAdapter across rebinds.
 */
package com.alrolix.merchant.ui.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GoodsStat
import com.alrolix.merchant.bean.PickDetailOrder
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class ShortageOrderAdapter : BaseQuickAdapter<PickDetailOrder, BaseViewHolder>(R.layout.item_shortage_order) {
    private val recyclerViewPool = RecyclerView.RecycledViewPool()

    override fun convert(holder: BaseViewHolder, item: PickDetailOrder) {
        holder.setText(R.id.tv_order_number, "订单号：${item.ref}")
        // Only a type exactly equal to "pickup" selects the pickup icon. Any other value,
        // including null, which TextUtils.equals accepts, shows the delivery icon.
        holder.setImageResource(
            R.id.iv_pick_type,
            if (TextUtils.equals(item.type, "pickup")) R.drawable.ic_tips_pickup
            else R.drawable.ic_tips_delivery
        )

        holder.getView<RecyclerView>(R.id.rv_goods).let {
            // The goods adapter is created once per row view, and later binds only swap its list.
            if (it.adapter == null) {
                it.setRecycledViewPool(recyclerViewPool)
                it.adapter = GoodsAdapter()
            }
            (it.adapter as GoodsAdapter).setList(item.insufficientLines)
        }
    }

    private class GoodsAdapter : BaseQuickAdapter<GoodsStat, BaseViewHolder>(R.layout.item_shortage_order_goods) {
        override fun convert(holder: BaseViewHolder, item: GoodsStat) {
            // The sku is appended directly to the title with no separator, and a null sku adds
            // nothing.
            holder.setText(R.id.tv_goods_name_rule, item.title + (item.sku ?: ""))
            // The formatted price is followed by the quantity, so a quantity of 2 adds " x2".
            holder.setText(R.id.tv_goods_price_number, Format.price(item.price) + " x${item.quantity}")
            // The cover URL first passes through UrlHelper.appendWidth with 320. Glide is scoped
            // to the item view, so the load follows that view's lifecycle.
            Glide.with(holder.itemView).load(UrlHelper.appendWidth(item.cover, 320))
                .into(holder.getView<ImageView>(R.id.iv_cover))
        }
    }
}
