/*
 * Binds one group-buying order per row: order number, status, consignee, address and buyer note,
 * with call and copy buttons reported as child clicks. Each row holds a nested list of the order's
 * goods, drawn by a private adapter that shows title, price times quantity, subtotal and a cover
 * image. The outer adapter creates the inner adapter once per row view and, on every bind, swaps
 * in the current order's lines.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.GroupBuyingDetail
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Display
import com.alrolix.merchant.util.Format
import com.alrolix.merchant.util.UrlHelper

class GroupBuyingOrderAdapter : BaseQuickAdapter<GroupBuyingDetail.Order,
        BaseViewHolder>(R.layout.item_group_buying_order) {

    /**
     * One pool is shared by every nested goods list, so goods rows scrolled out of one order can
     * be reused by another order's list.
     */
    private val recyclerViewPool = RecyclerView.RecycledViewPool()

    init {
        addChildClickViewIds(R.id.tv_call, R.id.tv_copy)
    }

    override fun onItemViewHolderCreated(viewHolder: BaseViewHolder, viewType: Int) {
        super.onItemViewHolderCreated(viewHolder, viewType)
        // The overlay covers the item, so its clicks are forwarded as item clicks
        viewHolder.getView<View>(R.id.view_overlay).setOnClickListener {
            // The position is read when the click happens, not when the holder is created, so it
            // stays correct after rows move; nothing is sent if no item click listener is set.
            getOnItemClickListener()?.onItemClick(
                    this, viewHolder.itemView,
                    viewHolder.adapterPosition
            )
        }
    }

    override fun convert(holder: BaseViewHolder, item: GroupBuyingDetail.Order) {
        holder.setText(R.id.tv_number, "订单号：" + item.ref)
        holder.setText(R.id.tv_status, Display.orderStatus(item.status))
        holder.setText(R.id.tv_consignee, "${item.consignee}  ${item.mobile}")
        holder.setText(R.id.tv_address, item.address)
        holder.setText(R.id.tv_buyer_note, item.buyerNote)
        // The seller-note label is hidden when the note is null, empty or whitespace only.
        holder.setGone(R.id.label_sell_note,
                item.sellerNote.isNullOrBlank())

        val rv = holder.getView<RecyclerView>(R.id.rv_goods)
        // The inner adapter and pool are attached only on the first bind of this row view; later
        // binds of the recycled view reuse them.
        if (rv.adapter == null) {
            rv.setRecycledViewPool(recyclerViewPool)
            rv.adapter = GoodsAdapter()
        }

        (rv.adapter as GoodsAdapter).setList(item.lines)
    }

    private class GoodsAdapter : BaseQuickAdapter<GroupBuyingDetail.Goods, BaseViewHolder>
    (R.layout.item_group_buying_order_goods) {

        override fun convert(holder: BaseViewHolder, item: GroupBuyingDetail.Goods) {
            holder.setText(R.id.tv_name, item.title)
            holder.setText(R.id.tv_price_count, Format.price(item.price) + " x" + item.quantity)
            holder.setText(R.id.tv_total_price, Format.price(item.subtotal))
            holder.setText(R.id.tv_count, "共${item.quantity}件")
            // Asks for a 320-wide cover through the URL helper.
            Glide.with(holder.itemView).load(UrlHelper.appendWidth(item.cover, 320))
                    .into(holder.getView<ImageView>(R.id.iv_cover))
        }
    }
}
