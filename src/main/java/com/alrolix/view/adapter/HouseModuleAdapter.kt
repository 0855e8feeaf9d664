/*
 * Binds HouseModuleBean labels to module tabs whose text color and background follow the isSelect
 * flag.
 */
package com.alrolix.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseModuleBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class HouseModuleAdapter(list: List<HouseModuleBean>) :
    BaseQuickAdapter<HouseModuleBean, AlrolixViewHolder>(R.layout.item_house_module, list) {

    override fun convert(helper: AlrolixViewHolder, item: HouseModuleBean) {
        helper.setText(R.id.item_tv, item.getLabel())
        helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(
            when (item.isSelect) {
                true -> com.nzme.uikit.R.color.colorWhite
                else -> com.nzme.uikit.R.color.colorGrayMore_1a
            }
        ))
        helper.setBackgroundRes(R.id.item_tv,
            when (item.isSelect) {
                true -> com.nzme.uikit.R.drawable.oval_house_module_check
                else -> com.nzme.uikit.R.drawable.oval_house_module
            }
        )
    }
}
