/*
 * Binds sort options into rows showing each key, with the row background and the text color both
 * switched on isSelect.
 */
package com.alrolix.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.HouseListSortBean
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class HouseSortAdapter(list: List<HouseListSortBean>)
    : BaseQuickAdapter<HouseListSortBean, AlrolixViewHolder>(R.layout.item_house_category_filter, list) {
    override fun convert(helper: AlrolixViewHolder, item: HouseListSortBean) {
        helper.setText(R.id.item_tv, item.key)
        // The background goes on item_layout here, not on the text view as in the agent filter
        // rows.
        helper.setBackgroundRes(R.id.item_layout, if (item.isSelect) R.drawable
                .oval_house_sort_check else R.drawable.oval_house_sort)
        helper.setTextColor(R.id.item_tv, BaseApplication.getResColor(if (item.isSelect) com.nzme.uikit.R.color
                .colorBlue else com.nzme.uikit.R.color.colorGraySuitable))
    }
}
