/*
 * Holds one listing's fields as a read-only data class, with every property nullable.
 */
package com.alrolix.idles.bean

import java.io.Serializable

/**
 * Java serialization of a full instance succeeds only if DealerBean, AreaParent and Area are also
 * serializable. String price and post_fees sit beside Float pure_ values, and nothing here keeps
 * each pair in step.
 */
data class UsedBean(
    val id: String?,
    val title: String?,
    val status: String?,
    val price: String?,
    val post_fees: String?,
    val pure_price: Float?,
    val pure_post_fees: Float?,
    val images: MutableList<String>?,
    val cover: String?,
    val dealer: DealerBean?,
    val listing_at: String?,
    val is_favorite: Boolean?,
    val slug: String?,
    val list_no: String?,
    val parent_area: AreaParent?,
    val area: Area?,
    val view_count: String?,
    val like_count: String?,
    val is_new: Boolean?,
    val listing_label: String?,
    val listing_num: String?,
) : Serializable
