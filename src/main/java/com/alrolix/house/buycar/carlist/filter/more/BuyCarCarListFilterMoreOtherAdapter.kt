/*
 * Shows the remaining filter groups as one sectioned list. Header rows carry a group title, and
 * item rows are bound either as colored swatches or as plain text options. Each item's view type
 * comes from the section entity's item type, which comes from the child's alias, so color groups
 * and other groups share one list. Headers are bound through convertHead and items through
 * convert.
 */
package com.alrolix.house.buycar.carlist.filter.more

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.house.R
import com.alrolix.house.buycar.carlist.bean.BuyCarCarColorEnum
import org.jetbrains.anko.textColor

class BuyCarCarListFilterMoreOtherAdapter(data: MutableList<BuyCarCarListFilterMoreSection<BuyCarFilterBean.Children>>?)
    : BaseSectionMultiItemQuickAdapter<BuyCarCarListFilterMoreSection<BuyCarFilterBean.Children>,BaseViewHolder>(R.layout.buycar_car_list_filter_more_filter_header, data) {
    /**
     * These type numbers must match the section's item type: 1 for color children and 0 for all
     * others.
     */
    init {
        addItemType(0,R.layout.buycar_car_list_filter_more_other_item)
        addItemType(1,R.layout.buycar_car_list_filter_more_color_item)
    }
    override fun convert(helper: BaseViewHolder, item: BuyCarCarListFilterMoreSection<BuyCarFilterBean.Children>) {
        // Any type other than 1, including unknown ones, falls back to the plain text binding.
        when(helper.itemViewType) {
            1->{
                convert_color(helper,item.t)
            }
            else->{
                helper.setText(R.id.item_tv,item.t.label)
                val itemTv = helper.getView<TextView>(R.id.item_tv)
                itemTv.text = "${item.t.label}(${item.t.num})"
                itemTv.isSelected = item.t.selected
            }
        }

    }

    override fun convertHead(helper: BaseViewHolder, item: BuyCarCarListFilterMoreSection<BuyCarFilterBean.Children>) {
        // Header text is the title passed to the section's header constructor.
        helper.setText(R.id.header_tv,item.header)
    }

    /**
     * Same binding as the color adapter; unmatched labels show the plain label with no color background.
     */
    fun convert_color(helper: BaseViewHolder, item: BuyCarFilterBean.Children) {
        val itemTv = helper.getView<TextView>(R.id.item_tv)
        val carColorEnum = BuyCarCarColorEnum.values().firstOrNull { item.label == it.colorStr }
        itemTv.text = "${item.label}(${item.num})"
        itemTv.textColor = carColorEnum?.textColor ?: Color.BLACK
        // The highlight goes on the separate background view, not on the text view.
        helper.getView<View>(R.id.bg_view).isSelected = item.selected
        itemTv.setBackgroundResource(carColorEnum?.resId ?: 0)
    }

}
