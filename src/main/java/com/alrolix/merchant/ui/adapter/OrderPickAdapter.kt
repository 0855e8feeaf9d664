/*
 * Shows pick orders with a check box for selection by id. Selectable items get a visible check box
 * whose selected state comes from isSelect, and taps on the alias are reported as child clicks.
 * Payload updates rebind the whole row through the plain convert.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.PickOrder
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter
import com.alrolix.merchant.util.Display

class OrderPickAdapter : SelectionByIdQuickAdapter<PickOrder, BaseViewHolder>(R.layout.item_order_pick), LoadMoreModule {
    init {
        setSelectionChildId(R.id.iv_check)
        addChildClickViewIds(R.id.tv_alias)
    }

    override fun convert(holder: BaseViewHolder, item: PickOrder) {
        // Items that isSelectable rejects hide the check box entirely.
        holder.setGone(R.id.iv_check, !isSelectable(item))
        holder.getView<View>(R.id.iv_check).let { view ->
            view.isSelected = isSelect(item)
        }
        holder.setText(R.id.tv_pick_number, item.ref)
        holder.setText(R.id.tv_alias, item.alias)
        holder.setText(R.id.tv_time, item.createTime)
        holder.setText(R.id.tv_operator, item.operator.contactName)
        holder.setText(R.id.tv_parcel_count, "${item.parcelCount}")
        holder.setText(R.id.tv_send_parcel, "${item.deliveredParcelCount}")
        holder.setText(R.id.tv_goods_count, "${item.productCount}")
        holder.setText(R.id.tv_status, Display.pickStatus(item.status))
    }

    override fun convert(holder: BaseViewHolder, item: PickOrder, payloads: List<Any>) {
        convert(holder, item)
    }

    /**
     * The id is already an Int and is returned as is for the selection base class.
     */
    override fun getIdByItem(item: PickOrder): Int {
        return item.id
    }
}
