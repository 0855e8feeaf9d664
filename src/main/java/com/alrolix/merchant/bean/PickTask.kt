/*
 * Holds one pick task's summary, including its courier, status and optional plan details.
 */
package com.alrolix.merchant.bean

/**
 * Order counts are strings, so parse them before comparing or adding.
 */
data class PickTask(
    val id: Int, //task id
    val stopCount: Int, //站点数
    val time: Int,
    val distance: Double,
    var status: Int,
    var courierName: String, //快递员名字
    var orderCount: String, // 配送件数
    var completeOrderCount: String, // 配送完成件数
    var planId: String?,
    var planAlias: String?,
    var planCreateAt: String?
)
