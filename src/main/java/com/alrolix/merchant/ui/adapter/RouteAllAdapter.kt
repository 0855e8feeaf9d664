/*
 * Binds one route summary per row: the name, the stop count, the time converted from minutes, the
 * formatted distance and the assignee nicknames joined with ", ". A row without assignee users
 * shows 未指派 in the orange color, while other rows use the secondary text color.
 */
package com.alrolix.merchant.ui.adapter

import androidx.core.content.ContextCompat

import com.alrolix.merchant.R
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteDetailDisplay
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Format

class RouteAllAdapter : BaseQuickAdapter<RouteDetailDisplay.Route, BaseViewHolder>(R.layout.item_route_all) {

    override fun convert(holder: BaseViewHolder, item: RouteDetailDisplay.Route) {
        holder.setText(R.id.tv_route_name, item.display)
        holder.setText(R.id.tv_station_count, item.stopCount.toString())
        holder.setText(R.id.tv_time_cost, Converter.minuteToDayHourMinute(item.time))
        holder.setText(R.id.tv_distance, Format.distance(item.distance))
        // The value is null when assignee or its users list is null, and then the fallback text
        // below is shown.
        val assigneeText = item.assignee?.users?.let { users ->
            Converter.splitData(users, ", ") {
                it.nickname
            }
        }
        holder.setText(R.id.tv_assignee,
            if (assigneeText.isNullOrEmpty()) "未指派" else assigneeText)
        // The color depends on whether the users list is non-empty, not on the joined text.
        holder.setTextColor(R.id.tv_assignee,
            if (item.assignee?.users?.isNotEmpty() == true)
                ContextCompat.getColor(context, R.color.colorTextSecondary)
            else
                ContextCompat.getColor(context, R.color.colorTextOrange)
        )
    }
}
