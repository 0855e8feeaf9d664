/*
 * Holds one listing record as a data class whose every property is nullable, so an instance can be
 * built with any field absent, and whose equals, hashCode and copy are all based on every
 * constructor property.
 */
package com.alrolix.house.buycar.buycarhome.valuation

/**
 * Only is_compared and is_favorite are var, so they can change in place and thereby change later
 * equals and hashCode results, while price, mileage and year are kept as strings rather than
 * numbers.
 */
data class EstimateAboutBean(
    val ad: Any?,
    val body_style: String?,
    val brief: String?,
    val color: String?,
    val cover: String?,
    val dealer: List<EstimateDealerBean>?,
    val doors: String?,
    val engine_size: String?,
    val fuel_type: String?,
    val has_video: Boolean?,
    val id: String?,
    val images: List<String>?,
    val is_ad: Boolean?,
    var is_compared: Boolean?,
    val is_down_price: Boolean?,
    var is_favorite: Boolean?,
    val is_nz_new: Boolean?,
    val is_orc: Boolean?,
    val is_personal: Boolean?,
    val is_showcased: Boolean?,
    val is_stickied: Boolean?,
    val lasting_days: String?,
    val list_no: String?,
    val listing_at: String?,
    val listing_at_label: Any?,
    val location: String?,
    val mileage: String?,
    val old_price: String?,
    val orc: String?,
    val price: String?,
    val price_diff: String?,
    val promotion_label: String?,
    val publish_at: String?,
    val seats: String?,
    val slug: String?,
    val status: String?,
    val tags: List<EstimateTagBean>?,
    val title: String?,
    val transmission: String?,
    val video: EstimateVideoBean?,
    val view_count: String?,
    val year: String?
)
