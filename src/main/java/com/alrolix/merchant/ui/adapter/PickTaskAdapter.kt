/*
 * Binds pick tasks into paged rows whose controls and labels depend on the numeric status code 0,
 * 1 or 2.
 */
package com.alrolix.merchant.ui.adapter

import android.text.TextUtils
import com.alrolix.merchant.R
import com.alrolix.merchant.bean.PickTask
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.DateUtils
import com.alrolix.merchant.util.Format

class PickTaskAdapter : BaseQuickAdapter<PickTask, BaseViewHolder>(R.layout.item_pick_task),
    LoadMoreModule {

    init {
        // Start and route-list taps go to the child click listener.
        addChildClickViewIds(R.id.tv_start_task, R.id.tv_route_list)
    }

    override fun convert(holder: BaseViewHolder, item: PickTask) {

        // The new badge and the start button are shown only for status 0. Any other value,
        // including unknown ones, hides both.
        holder.setGone(
            R.id.iv_new,
            item.status != 0
        )
        holder.setGone(R.id.tv_start_task, item.status != 0)

        holder.setText(R.id.tv_station_count, item.stopCount.toString())
        holder.setText(R.id.tv_estimate_time, Converter.minuteToDayHourMinute(item.time))
        holder.setText(R.id.tv_distance, Format.distance(item.distance))
        holder.setText(R.id.tv_courierName, item.courierName)
        holder.setText(R.id.iv_orderCount, item.orderCount)
        holder.setText(R.id.iv_completeOrderCount, item.completeOrderCount)
        // This label only tells status 2 apart from everything else, so statuses 0 and 1 share the
        // same text.
        holder.setText(R.id.iv_status, if (item.status == 2) "已完成" else "未完成")
        holder.setText(R.id.tv_planId, item.planId)
        holder.setText(R.id.tv_planAlias, item.planAlias)
        // A null or empty alias hides its view instead of leaving a blank line.
        holder.setGone(R.id.tv_planAlias, TextUtils.isEmpty(item.planAlias))
        // The plan's creation time goes to DateUtils with the pattern shown, and the result is
        // prefixed with a fixed label.
        holder.setText(R.id.item_tv_date,"生成时间："+DateUtils.getRuleTime(item.planCreateAt, "yyyy-MM-dd HH:mm:ss"))

        // This label maps 0, 1 and 2 separately; any other status leaves the view empty.
        holder.setText(
            R.id.tv_task_status, when (item.status) {
                0 -> "未开始"
                1 -> "进行中"
                2 -> "已完成"
                else -> ""
            }
        )
    }
}
