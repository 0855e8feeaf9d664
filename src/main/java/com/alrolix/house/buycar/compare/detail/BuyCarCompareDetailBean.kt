/*
 * Models one car listing's detail payload for Gson to decode from JSON. Each @SerializedName ties
 * a snake_case JSON key to a camelCase Kotlin property, and the nested classes hold the listing's
 * dealers, make, model, series, image groups, tags and specification tables. The types only carry
 * data: Gson fills them and callers read the properties afterwards.
 */
package com.alrolix.house.buycar.compare.detail

import com.google.gson.annotations.SerializedName
import java.util.HashMap

/**
 * Being a data class, equality and hashCode cover every constructor property, nested lists and
 * maps included. Price, mileage and year arrive as strings, so any numeric comparison must parse
 * them first. Fields typed Any? take whatever JSON value appears; with Gson a JSON number there
 * becomes a Double and an object becomes a map.
 */
data class BuyCarCompareDetailBean(
    @SerializedName("body_style")
    val bodyStyle: String,
    @SerializedName("color")
    val color: String,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("custom_desc")
    val customDesc: Any?,
    @SerializedName("dealer")
    val dealer: List<Dealer>,
    @SerializedName("description")
    val description: String,
    @SerializedName("doors")
    val doors: Int,
    @SerializedName("engine_size")
    val engineSize: Any?,
    @SerializedName("features")
    val features: List<Any>,
    @SerializedName("fuel_type")
    val fuelType: String,
    @SerializedName("history")
    val history: String,
    @SerializedName("id")
    val id: Int,
    @SerializedName("image_group")
    val imageGroup: ImageGroup,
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
    @SerializedName("listing_at")
    val listingAt: String,
    @SerializedName("make")
    val make: Make,
    @SerializedName("mileage")
    val mileage: String,
    @SerializedName("model")
    val model: Model,
    @SerializedName("old_price")
    val oldPrice: Any?,
    @SerializedName("price")
    val price: String,
    @SerializedName("price_diff")
    val priceDiff: Any?,
    @SerializedName("publish_at")
    val publishAt: String,
    @SerializedName("seats")
    val seats: Int,
    @SerializedName("series")
    val series: Series,
    @SerializedName("share_link")
    val shareLink: Any?,
    @SerializedName("specifications")
    val specifications: Specifications?,
    @SerializedName("tags")
    val tags: List<Tag>,
    @SerializedName("title")
    val title: String,
    @SerializedName("transmission")
    val transmission: String,
    @SerializedName("wd")
    val wd: String,
    @SerializedName("year")
    val year: String
) {
    // One entry of the listing's dealer list. The mobile and netease fields are Any?, so their
    // JSON type is not fixed here and a reader must check it before use.
    data class Dealer(
        @SerializedName("address")
        val address: String,
        @SerializedName("email")
        val email: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("label")
        val label: String,
        @SerializedName("logo")
        val logo: String,
        @SerializedName("mobile")
        val mobile: Any?,
        @SerializedName("netease_id")
        val neteaseId: Any?,
        @SerializedName("netease_token")
        val neteaseToken: Any?,
        @SerializedName("phone")
        val phone: String,
        @SerializedName("website")
        val website: String
    )

    data class Make(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String
    )

    // The JSON key "in" is a reserved word in Kotlin, so its property is named inX and
    // @SerializedName keeps the mapping to "in". Each list holds image strings for one group.
    data class ImageGroup(
        @SerializedName("in")
        val inX: List<String>,
        @SerializedName("other")
        val other: List<String>,
        @SerializedName("out")
        val out: List<String>
    )

    data class Series(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String
    )

    data class Model(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String
    )

    // Display data for one listing tag: the label text plus its background and font colours, kept
    // as strings.
    data class Tag(
        @SerializedName("bg_color")
        val bgColor: String,
        @SerializedName("font_color")
        val fontColor: String,
        @SerializedName("label")
        val label: String
    )

    // The whole block is nullable on the parent, so a listing may carry no specifications. Each
    // table maps a spec name to its value; being a HashMap, it does not keep the key order of the
    // JSON.
    data class Specifications(
        @SerializedName("engine")
        val engine: HashMap<String, String>,
        @SerializedName("general")
        val general: HashMap<String, String>
    )
}
