/*
 * Binds flash-sale time slots to equal-width items showing a status label, a slot name, the start
 * time as HH:mm, and colours and background chosen by isSelect. The item width depends on the slot
 * count: 1 to 3 slots split the screen width evenly, and any other count uses a fixed 95dp. A
 * single LayoutParams object holds that width and is applied to every item. setNewData replaces it
 * before handing over the new data.
 */
package com.alrolix.activity.fresh.adapter

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshSpecialBean
import com.alrolix.activity.fresh.utils.FreshSpecialType
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R

class FreshSpecialTimeAdapter(mList: MutableList<FreshSpecialBean>) :
    BaseQuickAdapter<FreshSpecialBean, AlrolixViewHolder>(R.layout.item_fresh_special_time, mList) {

    /**
     * Example: 3 slots on a 1080px-wide screen give 360px each; 0 slots or 4 or more give 95dp.
     */
    private val width: Int = if (mList.size > 0 && mList.size < 4)
        ScreenUtil.getScreenWidth() / mList.size else
        ScreenUtil.getPxByDp(95)

    /**
     * Shared by every item view; it is replaced rather than changed whenever the slot count
     * changes.
     */
    private var params: ViewGroup.LayoutParams = ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun convert(helper: AlrolixViewHolder, bean: FreshSpecialBean) {
        bean.run {
            helper.run {
                getView<View>(R.id.item_layout)?.setLayoutParams(params)
                when {
                    // Any type other than PREPARE or ING, null included, falls through to the
                    // ended label.
                    TextUtils.equals(type, FreshSpecialType.PREPARE) -> setText(
                        R.id.item_tv_dealer,
                        "即将开始"
                    )
                    TextUtils.equals(bean.type, FreshSpecialType.ING) -> setText(
                        R.id.item_tv_dealer,
                        "正在抢购中"
                    )
                    else -> setText(R.id.item_tv_dealer, "已经结束")
                }

                setText(R.id.item_tv_title, name)
                setText(R.id.item_tv_time, DateUtils.getRuleTime(startAt.toString(), "HH:mm"))
                // Selected slots use white title and time text and a light dealer label;
                // unselected slots use dark text and a grey label.
                setTextColor(R.id.item_tv_time, Color.parseColor(if (isSelect) "#FFFFFF" else "#18202C"))
                setTextColor(R.id.item_tv_title, Color.parseColor(if (isSelect) "#FFFFFF" else "#18202C"))
                setTextColor(R.id.item_tv_dealer, Color.parseColor(if (isSelect) "#FFF4F4" else "#9B9B9B"))

                setBackgroundRes(
                    R.id.item_layout,
                    if (isSelect) com.nzme.uikit.R.mipmap.icon_fresh_special_time_bg_check else com.nzme.uikit.R.mipmap.icon_fresh_special_time_bg
                )
            }
        }
    }

    override fun setNewData(data: MutableList<FreshSpecialBean>?) {
        // Null data counts as 5 so the width falls back to 95dp. The params are replaced before
        // super.setNewData, so the rebinds that follow use the new width.
        val size = data?.size ?: 5
        val w: Int = if (size > 0 && size < 4) ScreenUtil.getScreenWidth() / size else ScreenUtil.getPxByDp(95)
        params = ViewGroup.LayoutParams(w, ViewGroup.LayoutParams.MATCH_PARENT)
        super.setNewData(data)
    }

}
