/*
 * Area data record with every field nullable; it does not implement Serializable.
 */
package com.alrolix.idles.bean

data class IdleAreaBean constructor(
    val area_id: Int?,
    val slug: String?,
    val area_name: String?,
    val region_ids: List<Int>?,
    val district_ids: List<Int>?
)
