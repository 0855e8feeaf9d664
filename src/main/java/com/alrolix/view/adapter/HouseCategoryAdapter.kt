/*
 * Binds HouseFilterDetailsBean items to category cells labeled with their count in parentheses.
 */
package com.alrolix.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class HouseCategoryAdapter(list: List<HouseFilterDetailsBean>) :
    BaseQuickAdapter<HouseFilterDetailsBean, AlrolixViewHolder>(
        R.layout.item_house_category_filter,
        list) {

    override fun convert(helper: AlrolixViewHolder, bean: HouseFilterDetailsBean) {
        // For label "Villa" and num 12, the text reads "Villa(12)".
        helper.setText(R.id.item_tv, """${bean.label}(${bean.num})""")
        helper.setBackgroundRes(
            R.id.item_layout,
            if (bean.isSelected) R.drawable.oval_house_sort_check else R.drawable.oval_house_sort
        )
        helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(
            when {
                // Checks numInt here, not num. A count of zero or below greys the text even for a
                // selected bean, though the background still shows the selected drawable.
                bean.numInt <= 0 -> com.nzme.uikit.R.color.colorGraySmall
                bean.isSelected -> com.nzme.uikit.R.color.colorBlue
                else -> com.nzme.uikit.R.color.colorGraySuitable
            }
        ))
    }
}
