/*
 * Holds one order as a serializable data class in which every field is nullable, and amounts,
 * dates and statuses are kept as strings.
 */
package com.alrolix.idles.bean

import java.io.Serializable

/**
 * Serialization works only if the nested address, buyer, delivery and item objects are
 * serializable too.
 */
data class OrderBean(
        val address: IdleAddressBean?,
        val buyer: Buyer?,
        val delivery: List<Delivery>?,
        val expire_date: String?,
        val expire_date_label: String?,
        val order_amount: String?,
        val order_at: String?,
        val order_at_label: String?,
        val order_id: String?,
        val order_items: List<OrderItem>?,
        val order_sn: String?,
        val role: String?,
        val order_status: String?,
        val order_status_label: String?,
        val order_status_code: String?,
        val seller_user_id: String?
) : Serializable
