/*
 * Binds filter child options as plain text rows showing label with count, with the text view's
 * selected state marking chosen options.
 */
package com.alrolix.house.buycar.carlist.filter.more

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R

class BuyCarCarListFilterMoreModelAdapter(layoutRes: Int, data: List<BuyCarFilterBean.Children>)
    : BaseQuickAdapter<BuyCarFilterBean.Children, BaseViewHolder>(layoutRes, data) {

    private var selectedData: MutableList<BuyCarFilterBean.Children>? = null

    override fun convert(helper: BaseViewHolder, item: BuyCarFilterBean.Children) {
        helper.setText(R.id.item_tv,item.label)
        val tv = helper.getView<TextView>(R.id.item_tv)
        tv.text = "${item.label}(${item.num})"
        // Selection comes from the item, so changing item.selected and rebinding updates the
        // highlight.
        tv.isSelected = item.selected
    }
}
