/*
 * Binds each route plan to one list row by filling the row's text fields from the plan, and
 * registers the alias view for child clicks. The payload variant of convert ignores its payloads
 * and rebinds the whole row, so any partial update redraws every field.
 */
package com.alrolix.merchant.ui.adapter

import com.alrolix.merchant.R
import com.alrolix.merchant.bean.Assignee
import com.alrolix.merchant.bean.RoutePlan
import com.alrolix.merchant.chad.BaseQuickAdapter
import com.alrolix.merchant.chad.module.LoadMoreModule
import com.alrolix.merchant.chad.viewholder.BaseViewHolder
import com.alrolix.merchant.ui.display.RouteStatus
import com.alrolix.merchant.util.Converter
import com.alrolix.merchant.util.Display

class RouteListAdapter : BaseQuickAdapter<RoutePlan, BaseViewHolder>(R.layout.item_route_list), LoadMoreModule {


    override fun convert(holder: BaseViewHolder, item: RoutePlan) {

        with(holder) {
            setText(R.id.tv_route_number, item.jobId)
            setText(R.id.tv_alias, item.alias)

            setText(
                R.id.tv_start_address, item.drivers?.let { drivers ->
                    buildString {
                        drivers.forEach {
                            it.startAddress?.let { address -> append(address) }
                        }
                    }
                } ?: "-"
            )
            setText(R.id.tv_car_count, item.routeCount.toString())
            setText(
                R.id.tv_time_cost,
                when (item.status) {
                    // Status is compared as an integer against DONE's ordinal, so reordering the
                    // RouteStatus entries changes which plans show a time cost.
                    RouteStatus.DONE.ordinal -> Converter.minuteToDayHourMinute(item.totalTime)
                    else                     -> "-"
                }
            )
            setText(R.id.tv_assignees, item.assignees?.let { assignees ->
                Converter.splitData(mutableListOf<Assignee.User>().apply {
                    assignees.values.forEach { range ->
                        addAll(range.users)
                    }
                }.distinct(), ", ") { it.nickname }
            }.takeIf { !it.isNullOrEmpty() } ?: "未指派")

            setText(R.id.tv_time, item.createAt)
            setText(R.id.tv_status, Display.routeStatus(item.status))
        }
    }

    init {
        // Clicks on the alias are delivered through the adapter's child click callback rather than
        // the row click.
        addChildClickViewIds(R.id.tv_alias)
    }


    override fun convert(holder: BaseViewHolder, item: RoutePlan, payloads: List<Any>) {
        convert(holder, item)
    }
}
