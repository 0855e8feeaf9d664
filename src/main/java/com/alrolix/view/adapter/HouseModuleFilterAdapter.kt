/*
 * Binds each filter chip's label and switches its look on the item's check state. Checked items
 * get the blue text color, the checked oval background and the "yes" indicator drawn to the right
 * of the text. Unchecked items get the gray color, the plain oval and the "no" indicator.
 */
package com.alrolix.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseModuleFilterBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class HouseModuleFilterAdapter(list: MutableList<HouseModuleFilterBean>)
    : BaseQuickAdapter<HouseModuleFilterBean, AlrolixViewHolder>(R.layout.item_house_module, list) {

    override fun convert(helper: AlrolixViewHolder, item: HouseModuleFilterBean) {
        helper.setText(R.id.item_tv, item.getLabel())
        // All three state-dependent properties are set on every bind, so a recycled view never
        // keeps the previous item's checked look.
        helper.setTextColor(R.id.item_tv,
            BaseApplication.getResColor(if (item.isCheck()) com.nzme.uikit.R.color.colorBlue else com.nzme.uikit.R.color.colorGrayMore_1a))
        helper.setBackgroundRes(R.id.item_tv,
            if (item.isCheck()) com.nzme.uikit.R.drawable.oval_house_module_filter_check
            else com.nzme.uikit.R.drawable.oval_house_module)
        helper.setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv,
            0, 0,
            if (item.isCheck()) com.nzme.uikit.R.mipmap.icon_filter_custom_indicator_bottom_yes
            else com.nzme.uikit.R.mipmap.icon_filter_custom_indicator_bottom_no, 0)
    }

}
