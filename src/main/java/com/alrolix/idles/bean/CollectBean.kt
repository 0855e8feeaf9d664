/*
 * Holds the fields of one listing entry, with a mutable select flag beside read-only fields so a
 * list can toggle it. Because select is a constructor property, it takes part in equality and
 * copy.
 */
package com.alrolix.idles.bean

data class CollectBean(
    val id: String?,
    var select: Boolean = false,
    val title: String?,
    val status: String?,
    val price: String?,
    val post_fees: String?,
    val pure_price: Float?,
    val pure_post_fees: Float,
    val images: List<String>?,
    val cover: String?,
    val dealer: DealerBean?,
    val listing_at: String?,
    val is_favorite: Boolean?,
    val slug: String?,
    val list_no: String?,
    val parent_area: AreaParent?,
    val area: Area?,
    val description: String?,
    val view_count: Int?,
    val like_count: Int?,
    val is_new: Boolean,
    val listing_label: String?,
    val listing_num: Int?
)
