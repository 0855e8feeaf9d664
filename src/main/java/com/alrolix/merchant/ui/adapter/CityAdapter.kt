/*
 * Lists areas by label and highlights a row when isSelect reports it, using the area's id as the
 * selection key.
 */
package com.alrolix.merchant.ui.adapter

import android.view.View
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Area
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter

class CityAdapter : SelectionByIdQuickAdapter<Area, BaseViewHolder>(R.layout.item_city) {

    init {
        setSelectionChildId(R.id.ll_item)
    }

    override fun convert(holder: BaseViewHolder, item: Area) {
        holder.setText(R.id.tv_name, item.label)
        // Reset on every bind so a recycled row does not keep another area's highlight.
        holder.getView<View>(R.id.ll_item).isSelected = isSelect(item)
    }

    override fun getIdByItem(item: Area): Int {
        return item.id
    }
}
