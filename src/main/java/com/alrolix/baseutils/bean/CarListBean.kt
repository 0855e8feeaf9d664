/*
 * Holds one car listing parsed by Gson from JSON, with each property bound to its snake_case key
 * through @SerializedName. It implements Serializable so a whole listing can be written with Java
 * object serialization, which also requires CarTagBean in tags to be serializable. Price, mileage
 * and year stay as raw strings, with no numeric parsing.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only isCompared and isFavorite are var, so just those two flags can change on a parsed instance.
 * Gson fills fields reflectively, so a missing key can still leave a non-null property such as
 * title holding null.
 */
data class CarListBean(
        @SerializedName("body_style")
        val bodyStyle: String,
        @SerializedName("brief")
        val brief: String,
        @SerializedName("color")
        val color: String,
        @SerializedName("cover")
        val cover: String?,
        @SerializedName("doors")
        val doors: Int,
        @SerializedName("engine_size")
        val engineSize: String?,
        @SerializedName("fuel_type")
        val fuelType: String,
        @SerializedName("id")
        val id: String,
        @SerializedName("images")
        val images: List<String>?,
        @SerializedName("is_compared")
        var isCompared: Boolean,
        @SerializedName("is_down_price")
        val isDownPrice: Boolean,
        @SerializedName("is_favorite")
        var isFavorite: Boolean,
        @SerializedName("is_nz_new")
        val isNzNew: Boolean,
        @SerializedName("is_orc")
        val isOrc: Boolean,
        @SerializedName("is_personal")
        val isPersonal: Boolean,
        @SerializedName("listing_at")
        val listingAt: String,
        @SerializedName("mileage")
        val mileage: String,
        @SerializedName("old_price")
        val oldPrice: String?,
        @SerializedName("price")
        val price: String?,
        @SerializedName("price_diff")
        val priceDiff: String?,
        @SerializedName("publish_at")
        val publishAt: String?,
        @SerializedName("seats")
        val seats: Int,
        @SerializedName("tags")
        val tags: List<CarTagBean>?,
        @SerializedName("title")
        val title: String,
        @SerializedName("transmission")
        val transmission: String,
        @SerializedName("year")
        val year: String
) : Serializable
