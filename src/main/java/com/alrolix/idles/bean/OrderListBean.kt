/*
 * Holds one order's summary strings, all nullable, together with its nullable list of OrderItem
 * entries.
 */
package com.alrolix.idles.bean

data class OrderListBean(
    val order_items: List<OrderItem>?,
    val order_id: String?,
    val order_status_label: String?,
    val order_amount: String?,
    val order_status_code: String?,
    val order_sn: String?,
    val order_at: String?,
    val order_at_label: String?
)
