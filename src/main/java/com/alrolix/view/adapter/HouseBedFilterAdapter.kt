/*
 * Binds HouseFilterDetailsBean items to a bedroom filter cell that shows the label and num, with
 * the selection flag choosing the label's background.
 */
package com.alrolix.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseFilterDetailsBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class HouseBedFilterAdapter(list: List<HouseFilterDetailsBean>) :
    BaseQuickAdapter<HouseFilterDetailsBean, AlrolixViewHolder>(
        R.layout.item_house_bed_filter,
        list) {

    override fun convert(helper: AlrolixViewHolder, bean: HouseFilterDetailsBean) {
        helper.setText(R.id.item_tv, bean.label)
        helper.setText(R.id.item_tv_count, bean.num.toString())
        helper.setBackgroundRes(
            R.id.item_tv,
            if (bean.isSelected) R.drawable.oval_house_sort_check else R.drawable.oval_house_sort
        )
        helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(
            when {
                // A num that does not parse as an int counts as 0, because elvis binds tighter
                // than <=. A zero or negative count greys the text whether or not the bean is
                // selected: num "0" selected stays gray, and num "3" selected turns blue.
                bean.num.toIntOrNull() ?: 0 <= 0 ->com.nzme.uikit.R.color.colorGraySmall
                bean.isSelected -> com.nzme.uikit.R.color.colorBlue
                else -> com.nzme.uikit.R.color.colorGraySuitable
            }
        ))
        helper.setTextColor(R.id.item_tv_count, BaseApplication.getResColor(
            when {
                // The count view follows the same gray rule; otherwise it follows selection, like
                // the label.
                bean.num.toIntOrNull() ?: 0 <= 0 ->com.nzme.uikit.R.color.colorGraySmall
                !bean.isSelected -> com.nzme.uikit.R.color.colorGraySuitable
                else -> com.nzme.uikit.R.color.colorBlue
            }
        ))
    }
}
