package com.alrolix.activity.house.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.BaseApplication
import com.alrolix.house.R
import com.alrolix.view.HouseTabBean

/**
 * Draws a row of tabs where the one at selectItem gets white text, a colored background and a
 * visible tip mark; isFresh picks green instead of blue for that background.
 */
class HouseTabAdapter(list: List<HouseTabBean>, val isFresh: Boolean)
    : BaseQuickAdapter<HouseTabBean, BaseViewHolder>(R.layout.item_house_tab, list) {
    var selectItem = 0

    override fun convert(helper: BaseViewHolder, bean: HouseTabBean) {
        helper.apply {
            setText(R.id.house_tab_item_tv, bean.label)
            setTextColor(R.id.house_tab_item_tv, BaseApplication.getResColor(if (selectItem == adapterPosition) com.nzme.uikit.R.color.colorWhite else com.nzme.uikit.R.color.colorGrayMore_1a))
            // Unselected tabs get resource 0, which leaves them with no background.
            setBackgroundRes(R.id.house_tab_item_tv, if (selectItem == adapterPosition) if (isFresh) com.nzme.uikit.R.color.colorGreenFresh else com.nzme.uikit.R.color.colorBlue else 0)
            setVisible(R.id.house_tab_item_tips, selectItem == adapterPosition)
        }
    }

    /**
     * Only stores the index; the highlight moves when rows are rebound, so a refresh call must
     * follow.
     */
    fun updateSelectTab(index: Int) {
        selectItem = index
    }
}
