/*
 * Binds filter child options as color swatch rows in a quick-adapter list. Each row shows the
 * label with its count, and a matching color enum supplies the text color and background.
 */
package com.alrolix.house.buycar.carlist.filter.more

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.bean.BuyCarCarColorEnum
import org.jetbrains.anko.textColor

class BuyCarCarListFilterMoreColorAdapter(layoutRes: Int, data: List<BuyCarFilterBean.Children>)
    : BaseQuickAdapter<BuyCarFilterBean.Children, BaseViewHolder>(layoutRes, data) {

    override fun convert(helper: BaseViewHolder, item: BuyCarFilterBean.Children) {
        val itemTv = helper.getView<TextView>(R.id.item_tv)
        // Rows whose label matches no color enum show the plain label with no color background.
        val carColorEnum = BuyCarCarColorEnum.values().firstOrNull { item.label == it.colorStr }
        // Label plus count, e.g. label "A" with num 3 shows "A(3)".
        itemTv.text = "${item.label}(${item.num})"
        // Black is set explicitly so that a recycled row does not keep the previous swatch's text
        // color.
        itemTv.textColor = carColorEnum?.textColor ?: Color.BLACK
        helper.getView<View>(R.id.bg_view).isSelected = item.selected
        // Resource id 0 clears any background left on a recycled row.
        itemTv.setBackgroundResource(carColorEnum?.resId ?: 0)
    }
}
