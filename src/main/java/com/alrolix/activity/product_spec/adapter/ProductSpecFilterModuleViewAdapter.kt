/*
 * Shows filter module labels as chips where isSelect picks the text color, the background drawable
 * and the arrow icon beside the text, so all three switch together on each bind.
 */
package com.alrolix.activity.product_spec.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.product_spec.view.FilterModuleBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class ProductSpecFilterModuleViewAdapter(list: List<FilterModuleBean>) :
    BaseQuickAdapter<FilterModuleBean, AlrolixViewHolder>(R.layout.item_house_module, list) {

    override fun convert(helper: AlrolixViewHolder, item: FilterModuleBean) {
        helper.setText(R.id.item_tv, item.label)
            .setTextColor(
                R.id.item_tv, BaseApplication.getResColor(
                    if (item.isSelect) R.color.colorProductSpec else R.color.colorGrayMore_1a
                )
            )
            .setBackgroundRes(
                R.id.item_tv,
                if (item.isSelect) R.drawable.oval_product_spec_module_filter_check else R.drawable.oval_house_module
            )
        // Only the right-hand compound drawable is set; the zeros leave the left, top and bottom
        // slots without a drawable.
        helper.setCompoundDrawablesWithIntrinsicBounds(
            R.id.item_tv,
            0,
            0,
            if (item.isSelect) R.mipmap.icon_filter_custom_indicator_bottom_yes_product_spec else R.mipmap.icon_filter_custom_indicator_bottom_no,
            0
        )
    }
}
