/*
 * Describes one order line item, with its price, fees and count held as nullable strings.
 */
package com.alrolix.idles.bean

import java.io.Serializable

/**
 * Serializable so that it can travel inside OrderBean's order_items list, which also requires the
 * dealer object to be serializable.
 */
data class OrderItem(
        val item_id: String?,
        val listing_id: String?,
        val is_new: Boolean?,
        val area_label: String?,
        val dealer: DealerBean?,
        val cover: String?,
        val description: String?,
        val images: List<String>?,
        val list_no: String?,
        val num: String?,
        val post_fees: String?,
        val price: String?,
        val pure_post_fees: String?,
        val pure_price: String?,
        val title: String?
) : Serializable
