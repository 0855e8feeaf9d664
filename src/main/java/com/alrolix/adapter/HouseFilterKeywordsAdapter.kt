/*
 * Binds keyword filter options into chip-like rows, showing each label and picking text color and
 * rounded background from isSelected.
 */
package com.alrolix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseListKeywordsFilterBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class HouseFilterKeywordsAdapter(list: List<HouseListKeywordsFilterBean>)
    : BaseQuickAdapter<HouseListKeywordsFilterBean, AlrolixViewHolder>(
        R.layout.item_house_filter_keywords, list) {

    override fun convert(helper: AlrolixViewHolder, bean: HouseListKeywordsFilterBean) {
        helper.setText(R.id.item_tv, bean.label)
        // Color and background are both set on every bind, in either branch, so a change to
        // isSelected appears once the row is bound again, and recycled rows never keep an old
        // style.
        helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(if (bean.isSelected)
            com.nzme.uikit.R.color.colorBlue else com.nzme.uikit.R.color.colorGrayMore))
        helper.setBackgroundRes(R.id.item_tv, if (bean.isSelected)
            com.nzme.uikit.R.drawable.oval_filter_keywords_select_yes else com.nzme.uikit.R.drawable
                .oval_filter_keywords_select_no)
    }
}
