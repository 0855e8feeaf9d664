package com.alrolix.view

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.UnitaryPlanBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R

class MapUnitaryPlanAdapter(data: List<UnitaryPlanBean>) :
    BaseQuickAdapter<UnitaryPlanBean, BaseViewHolder>(R.layout.item_map_unitary_plan, data) {
    /**
     * Rebinds a row each time it is shown, so image and background are set on every call rather
     * than only once.
     */
    override fun convert(helper: BaseViewHolder, bean: UnitaryPlanBean) {
        helper.setText(R.id.map_unitary_plan_item_tv_title, bean.label.toString().trim())
        helper.setImageResource(
            R.id.map_unitary_plan_item_pic_check,
            if (bean.isCheck) com.nzme.uikit.R.mipmap.icon_feed_check_yes else com.nzme.uikit.R.mipmap.icon_feed_check_no
        )
        val tips = helper.getView<View>(R.id.map_unitary_plan_item_tips)
        val drawable = GradientDrawable()
        drawable.cornerRadius = ScreenUtil.getPxByDp(4).toFloat()
        // An empty or null color falls back to the theme blue. A non-empty color that
        // Color.parseColor cannot read falls back to the theme blue as well.
        // Example of a readable value: "#FF0000".
        drawable.setColor(try {
            if (TextUtils.isEmpty(bean.color)) BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue) else Color.parseColor(bean.color)
        } catch (e: IllegalArgumentException) {
            BaseApplication.getResColor(com.nzme.uikit.R.color.colorBlue)
        })
        tips.background = drawable
    }
}
