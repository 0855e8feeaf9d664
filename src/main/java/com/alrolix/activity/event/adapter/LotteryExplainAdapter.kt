/*
 * Lists a lottery's requirements, each label prefixed with a dot and styled by whether the
 * requirement is selected.
 */
package com.alrolix.activity.event.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.LotteryApplyBean.Required
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class LotteryExplainAdapter(list: List<Required>)
    : BaseQuickAdapter<Required, AlrolixViewHolder>(R.layout.item_lottery_explain, list) {

    override fun convert(helper: AlrolixViewHolder, bean: Required) {
        helper.run {
            setText(R.id.item_tv, String.format("· %s", bean.label))
            // Selected requirements get colorGrayMore_1a text and the yes icon; unselected ones
            // get colorGraySuitable and the no icon.
            setTextColor(R.id.item_tv,
                    BaseApplication.getResColor(if (bean.selected)
                        com.nzme.uikit.R.color.colorGrayMore_1a else com.nzme.uikit.R.color.colorGraySuitable))
            // The icon sits in the right slot, while the left, top and bottom slots stay empty
            // (0).
            setCompoundDrawablesWithIntrinsicBounds(R.id.item_tv,
                    0,
                    0, if (bean.selected)
                com.nzme.uikit.R.mipmap.icon_lottery_explain_yes else com.nzme.uikit.R.mipmap.icon_lottery_explain_no, 0)

        }
    }

}
