/*
 * Represents one car listing decoded from JSON by Gson, with each property bound by
 * @SerializedName to a snake_case key. Every property is read-only except status, which callers
 * can reassign after decoding.
 */
package com.alrolix.house.buycar.releasecar

import com.google.gson.annotations.SerializedName

/**
 * Only brief, doors, oldPrice and video are typed nullable. Price, mileage, year and engine size
 * arrive as strings, so numeric use needs parsing first. As a data class, equals, hashCode and
 * copy use every property, including the mutable status, so changing status changes equality and
 * hash value.
 */
data class BuyCarMyCarBean(
    @SerializedName("body_style")
    val bodyStyle: String,
    @SerializedName("brief")
    val brief: String?,
    @SerializedName("color")
    val color: String,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("doors")
    val doors: String?,
    @SerializedName("engine_size")
    val engineSize: String,
    @SerializedName("fuel_type")
    val fuelType: String,
    @SerializedName("has_video")
    val hasVideo: Boolean,
    @SerializedName("id")
    val id: Int,
    @SerializedName("images")
    val images: List<String>,
    @SerializedName("is_compared")
    val isCompared: Boolean,
    @SerializedName("is_down_price")
    val isDownPrice: Boolean,
    @SerializedName("is_favorite")
    val isFavorite: Boolean,
    @SerializedName("is_nz_new")
    val isNzNew: Boolean,
    @SerializedName("is_orc")
    val isOrc: Boolean,
    @SerializedName("is_personal")
    val isPersonal: Boolean,
    @SerializedName("is_showcased")
    val isShowcased: Boolean,
    @SerializedName("is_stickied")
    val isStickied: Boolean,
    @SerializedName("lasting_days")
    val lastingDays: Int,
    @SerializedName("list_no")
    val listNo: String,
    @SerializedName("listing_at")
    val listingAt: String,
    @SerializedName("location")
    val location: String,
    @SerializedName("mileage")
    val mileage: String,
    @SerializedName("old_price")
    val oldPrice: String?,
    @SerializedName("orc")
    val orc: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("price_diff")
    val priceDiff: String,
    @SerializedName("publish_at")
    val publishAt: String,
    @SerializedName("seats")
    val seats: Int,
    @SerializedName("slug")
    val slug: String,
    @SerializedName("status")
    var status: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("transmission")
    val transmission: String,
    @SerializedName("video")
    val video: String?,
    @SerializedName("view_count")
    val viewCount: Int,
    @SerializedName("year")
    val year: String
)
