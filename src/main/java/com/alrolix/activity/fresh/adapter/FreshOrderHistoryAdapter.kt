/*
 * Draws an order's status timeline, one history entry per row. The first row is highlighted with a
 * red dot, red connector and darker text, while later rows use gray. Each row shows a day label,
 * the time as HH:mm:ss and the status text, and the images button is passed to the host as a child
 * click.
 */
package com.alrolix.activity.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.fresh.bean.FreshOrderBean
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

class FreshOrderHistoryAdapter(list: MutableList<FreshOrderBean.History>)

    : BaseQuickAdapter<FreshOrderBean.History, AlrolixViewHolder>(R.layout.item_fresh_order_history, list) {
    override fun convert(helper: AlrolixViewHolder, item: FreshOrderBean.History) {
        helper.setText(R.id.item_tv_content, item.status)
        helper.setText(R.id.item_tv_hour, DateUtils.getRuleTime(item.createAt, "HH:mm:ss"))
        // createAt is treated as a numeric timestamp string; a missing or non-numeric value falls
        // back to 0 for the today and tomorrow checks, while the MM-dd branch still formats the
        // raw string.
        val postAt = item.createAt?.toLongOrNull() ?: 0
        helper.setText(R.id.item_tv_day, when {
            DateUtils.isToday(postAt) -> "今天"
            DateUtils.isTomorrow(postAt) -> "明天"
            else -> DateUtils.getRuleTime(item.createAt, "MM-dd")
        })
        helper.setBackgroundRes(R.id.item_view_indicator,
                if (helper.isFirstIndex) com.nzme.uikit.R.drawable.oval_red_6
                else com.nzme.uikit.R.drawable.oval_line_6)
        helper.setBackgroundRes(R.id.item_view_line,
                if (helper.isFirstIndex) com.nzme.uikit.R.color.colorRedFresh
                else com.nzme.uikit.R.color.colorLine)
        // The connector line is removed below the last entry so the timeline ends at its final
        // dot.
        helper.setGone(R.id.item_view_line, !helper.isLastIndex(data.size))

        val color = BaseApplication.getResColor(if (helper.isFirstIndex) com.nzme.uikit.R.color.colorGrayMore_1a
        else com.nzme.uikit.R.color.colorGraySmall_9b)
        helper.setTextColor(R.id.item_tv_day, color)
        helper.setTextColor(R.id.item_tv_hour, color)
        helper.setTextColor(R.id.item_tv_content, color)

        // The images button takes space only when the entry has at least one image.
        helper.setGone(R.id.item_btn_images, item.images?.isNotEmpty() == true)
        helper.addOnClickListener(R.id.item_btn_images)
    }
}
