/*
 * Binds each task bean to a row. The status string decides which of the new-task badge, start
 * button and status label appear. Stop count, estimated time and distance fill their labels. The
 * start and route buttons report taps as child clicks to the adapter's owner.
 */
package com.alrolix.activity.merchant.fresh.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.alrolix.activity.merchant.fresh.bean.MerchantFreshTaskBean
import com.alrolix.baseutils.utils.ArithUtil
import com.alrolix.baseutils.utils.DateUtils
import com.alrolix.baseutils.utils.AlrolixViewHolder
import com.alrolix.house.R

/**
 * 任务列表适配器
 */
class MerchantFreshTaskListAdapter(list: List<MerchantFreshTaskBean>) :
    BaseQuickAdapter<MerchantFreshTaskBean, AlrolixViewHolder>(
        R.layout.item_merchant_fresh_task_list, list
    ) {
    /**
     * A time that is null or not a whole number reaches DateUtils.gap as 0. The distance is kept
     * to two decimals by ArithUtil and suffixed with "km".
     */
    override fun convert(holder: AlrolixViewHolder, item: MerchantFreshTaskBean) {
        // 新任务标识（status为0是新任务，非0是其他状态）
        holder.setGone(R.id.iv_new, item.status == "0")
        // Status "0" marks a new task. For any other status, setVisible hides the start button but
        // keeps its layout space, while the status label below takes its turn.
        holder.setVisible(R.id.tv_start_task, item.status == "0")
        holder.setGone(R.id.tv_task_status, item.status != "0")

        // 站点数量
        holder.setText(R.id.tv_station_count, item.stopCount)

        // 预计用时
        holder.setText(
            R.id.tv_estimate_time,
            DateUtils.gap(item.time?.toLongOrNull() ?: 0L, false)
        )

        // 总距离（公里）
        holder.setText(
            R.id.tv_distance,
            "%skm".format(ArithUtil.keepXDecimal(item.distance, 2))
        )

        // 任务状态文本
        holder.setText(
            R.id.tv_task_status, when (item.status) {
                "1" -> "进行中"
                "2" -> "已完成"
                else -> ""
            }
        )

        // Both buttons go through the child-click listener, so the host must tell them apart by
        // view id.
        holder.addOnClickListener(R.id.tv_start_task)
        holder.addOnClickListener(R.id.tv_route_list)
    }

}
