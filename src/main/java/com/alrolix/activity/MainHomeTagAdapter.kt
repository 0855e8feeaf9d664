/*
 * Binds each tag item into a cell a quarter of the screen wide, showing its label and sub-label
 * and colouring both by whether the item is checked. One layout-params object is shared by every
 * bound cell, and the divider line is hidden on the last item.
 */
package com.alrolix.activity

import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshHomeTagBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import android.view.View

/**
 * HomeTag适配器
 **/
class MainHomeTagAdapter(list: MutableList<FreshHomeTagBean>) :
    BaseQuickAdapter<FreshHomeTagBean, AlrolixViewHolder>(R.layout.item_main_home_tag, list) {

    /**
     * Created once on first bind and reused for every cell: a screen width of 1080 gives 270 per
     * cell, so four fit across.
     */
    private val params by lazy {
        ViewGroup.LayoutParams(
            ScreenUtil.getScreenWidth() / 4,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun convert(helper: AlrolixViewHolder, bean: FreshHomeTagBean) {
        helper.getView<View>(R.id.item_layout)?.layoutParams = params
        helper.setText(R.id.item_tv_label, bean.label)

        helper.setText(R.id.item_tv_subLabel, bean.subLabel)
        // The divider shows on every item except the last: with 4 items, position 3 gives 3 + 1 ==
        // 4 and hides it.
        helper.setVisible(R.id.item_line, helper.layoutPosition + 1 != data.size)
        helper.setTextColor(
            R.id.item_tv_label,
            BaseApplication.getResColor(if (bean.isCheck) com.nzme.uikit.R.color.colorBlue else com.nzme.uikit.R.color.colorGrayMore_1a)
        )
        helper.setTextColor(
            R.id.item_tv_subLabel,
            BaseApplication.getResColor(if (bean.isCheck) com.nzme.uikit.R.color.colorWhite else com.nzme.uikit.R.color.colorGraySuitable)
        )
        // A resource id of 0 clears the background for unchecked items, so a recycled view does
        // not keep the blue oval.
        helper.setBackgroundRes(
            R.id.item_tv_subLabel,
            if (bean.isCheck) com.nzme.uikit.R.drawable.oval_main_home_tag_blue else 0
        )
    }
}
