/*
 * Holds one goods listing as an immutable value with value-based equals, hashCode and copy; every
 * property is nullable, so each reader must handle null.
 */
package com.alrolix.idles.bean

import java.io.Serializable

/**
 * Java serialization of an instance fails unless the nested objects and list instances it holds
 * are serializable too.
 */
data class GoodsDetailBean(
    val id: String?,
    val title: String?,
    val status: String?,
    val price: String?,
    val parent_area: AreaParent?,
    val area: Area?,
    val post_fees: String?,
    val pure_price: String?,
    val pure_post_fees: String?,
    val category: List<Category>?,
    val images: List<String>?,
    val cover: String?,
    val dealer: DealerBean?,
    val listing_at: String?,
    val is_favorite: Boolean?,
    val slug: String?,
    val lasting_days: Int?,
    val list_no: String?,
    val description: String?,
    val view_count: Int?,
    val like_count: Int?,
    val is_new: Boolean?,
    val listing_label: String?,
    val payment: List<Payment>?,
    val delivery: List<Delivery>?,
    val listing_num: Int?,
    val share_link: String?,
) : Serializable
