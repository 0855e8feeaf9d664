/*
 * Binds send orders into selectable rows with load-more paging. The selection base class
 * identifies each row by the id from getIdByItem. Every bind, full or payload-driven, redraws the
 * whole row.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.SendOrder
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter
import com.alrolix.merchant.ui.display.SendStatus
import com.alrolix.merchant.util.Display

class OrderSendAdapter :
    SelectionByIdQuickAdapter<SendOrder, BaseViewHolder>(R.layout.item_order_send), LoadMoreModule {

    init {
        // Registers the check image as the row's selection view.
        setSelectionChildId(R.id.iv_check)
        // Taps on the alias and delivered views reach the child click listener, not the row click.
        addChildClickViewIds(R.id.tv_alias, R.id.tv_delivered)
    }

    override fun getIdByItem(item: SendOrder): Int {
        return item.id
    }

    override fun convert(holder: BaseViewHolder, item: SendOrder) {
        holder.getView<View>(R.id.iv_check).isSelected = isSelect(item)
        holder.setText(R.id.tv_send_number, item.ref)
        holder.setText(R.id.tv_alias, item.alias)
        holder.setText(R.id.tv_time, item.createTime)
        holder.setText(R.id.tv_operator, item.operator.contactName)
        holder.setText(R.id.tv_parcel_count, item.parcelCount.toString())
        holder.setText(R.id.tv_status, Display.sendStatus(item.status))
        // The delivered action is shown only while the order's status equals the DELIVERING
        // status; every other status hides it.
        holder.setGone(R.id.tv_delivered, SendStatus.DELIVERING.status != item.status)
    }

    override fun convert(holder: BaseViewHolder, item: SendOrder, payloads: List<Any>) {
        // Payloads are ignored and the full bind runs, so a selection refresh also rewrites every
        // text field.
        convert(holder, item)
    }
}
