/*
 * Shows areas as a single-choice list. The whole row is the selection target, and its selected
 * state marks the chosen area.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Area
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter

class ProvinceAdapter :
    SelectionByIdQuickAdapter<Area, BaseViewHolder>(R.layout.item_province) {

    init {
        setSelectionMode(SelectionByIdQuickAdapter.Companion.SelectionMode.SINGLE)
        setSelectionChildId(R.id.ll_item)
    }

    override fun getIdByItem(item: Area): Int {
        return item.id
    }

    override fun convert(holder: BaseViewHolder, item: Area) {
        holder.setText(R.id.tv_name, item.label)
        // The selected state is reapplied on every bind because row views are recycled.
        holder.getView<View>(R.id.ll_item).isSelected = isSelect(item)
    }
}
