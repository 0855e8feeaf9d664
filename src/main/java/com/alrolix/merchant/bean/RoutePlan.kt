/*
 * Holds a route plan summary: orders grouped into nested lists, an optional string-keyed assignee
 * map and optional drivers, with alias, status and assignees reassignable in place.
 */
package com.alrolix.merchant.bean

data class RoutePlan(
        val id: Int,
        val jobId: String,
        val planId: String,
        var alias: String?,
        var status: Int,
        val routeCount: Int,
        val totalTime: Int,
        val startAddress: String,
        val createAt: String,

        val orders: List<List<Order>>,
        var assignees: Map<String, Assignee>?,

        val drivers: List<Driver>?
) {
    data class Order(
            val name: String,
            val mobile: String
    )
}
