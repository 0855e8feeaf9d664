/*
 * Binds home tag rows with a label and a sub-label whose colours and sub-label background follow
 * bean.isCheck. A divider is drawn between rows but not after the last one.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshHomeTagBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshHomeTagAdapter(list: MutableList<FreshHomeTagBean>)
    : BaseQuickAdapter<FreshHomeTagBean, AlrolixViewHolder>(R.layout.item_fresh_home_tag, list) {

    override fun convert(helper: AlrolixViewHolder, bean: FreshHomeTagBean) {
        helper.setText(R.id.item_tv_label, bean.label)
        helper.setText(R.id.item_tv_subLabel, bean.subLabel)
        // The divider shows unless this is the final position. With 3 items, positions 0 and 1
        // show it and position 2 does not. It is INVISIBLE rather than GONE, so the row height
        // stays the same.
        helper.setVisible(R.id.item_line, ((helper.layoutPosition + 1) != this.data.size))
        helper.setTextColor(R.id.item_tv_label, BaseApplication.getResColor(if (bean.isCheck) com.nzme.uikit.R.color.colorGreenFresh else com.nzme.uikit.R.color.colorGrayMore_1a))
        helper.setTextColor(R.id.item_tv_subLabel, BaseApplication.getResColor(if (bean.isCheck) com.nzme.uikit.R.color.colorWhite else com.nzme.uikit.R.color.colorGraySuitable))
        // A resource of 0 removes the background, so an unchecked row drops the green oval left
        // over from a recycled checked row.
        helper.setBackgroundRes(R.id.item_tv_subLabel, if (bean.isCheck) com.nzme.uikit.R.drawable.oval_fresh_shade_green_15 else 0)
    }
}
