/*
 * Holds one car listing summary parsed from JSON, with each property tied to a snake_case key
 * through SerializedName so the Kotlin names can differ from the wire names. The class is
 * Serializable so a listing can be passed whole, which only succeeds if Tag, Dealer and ADBean are
 * serializable too.
 */
package com.alrolix.house.buycar.api

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.ADBean
import java.io.Serializable

/**
 * Only isCompared, isFavorite, isAd and ad are var, so those flags can be changed on a shared
 * instance after parsing while the rest stay fixed, and equals, hashCode and copy all see the
 * changed values. Nullable types mark fields such as oldPrice, priceDiff and cover that may be
 * absent. isAd defaults to false and ad to null when the class is built in Kotlin without them.
 */
data class BuyCarMotorsBriefBean(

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
        val id: String?,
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
        val price: String,
        @SerializedName("price_diff")
        val priceDiff: String?,
        @SerializedName("publish_at")
        val publishAt: String?,
        @SerializedName("seats")
        val seats: Int,
        @SerializedName("tags")
        val tags: List<Tag>?,
        @SerializedName("is_stickied")
        val is_stickied: Boolean,
        @SerializedName("dealer")
        val dealer: List<Dealer>,
        @SerializedName("title")
        val title: String,
        @SerializedName("transmission")
        val transmission: String,
        @SerializedName("year")
        val year: String,
        @SerializedName("promotion_label")
        val promotionLabel: String?,
        @SerializedName("is_ad")
        var isAd: Boolean = false,
        @SerializedName("ad")
        var ad: ADBean? = null
) : Serializable
