/*
 * Describes one car listing's detail as Gson reads it from JSON. Each property is bound to a JSON
 * key through @SerializedName, so "fs_stars" lands in fuelStar and "is_nz_new" lands in isNzNew.
 * The outer bean holds the listing's own fields and nests dealer, image-group, make, series,
 * model, specification and ticket types, so this nesting has to match the response shape. The few
 * var fields are the comparison, favourite and bargain flags on the car and the received flag on a
 * ticket. They can be changed in place after parsing without copying the object.
 */
package com.alrolix.house.buycar.cardetail

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean
import com.alrolix.house.buycar.api.Tag
import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

/**
 * Nullable types mark the keys the code allows to be absent or null, such as series, orc, oldPrice
 * and the fuel and safety notes, while the rest are declared non-null. Fields typed Any? (doors,
 * priceDiff, publishAt) take whatever JSON value arrives as Gson's generic types. A doors value of
 * 4 arrives as the Double 4.0 and a JSON object arrives as a map, so callers must check the
 * runtime type first. Price, mileage and year stay strings rather than numbers.
 */
data class BuyCarCarDetailBean(
        @SerializedName("body_style")
        val bodyStyle: String,
        @SerializedName("color")
        val color: String,
        @SerializedName("cover")
        val cover: String,
        @SerializedName("dealer")
        val dealer: List<Dealer>,
        @SerializedName("description")
        val description: String,
        @SerializedName("doors")
        val doors: Any?,
        @SerializedName("engine_size")
        val engineSize: String?,
        @SerializedName("features")
        val features: List<String>?,
        @SerializedName("fuel_type")
        val fuelType: String,
        @SerializedName("id")
        val id: Int,
        @SerializedName("images")
        val images: List<String>,
        @SerializedName("image_group")
        val imageGroup: ImageGroup?,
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
        @SerializedName("orc")
        val orc: String?,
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
        val oldPrice: String?,
        @SerializedName("price")
        val price: String,
        @SerializedName("price_diff")
        val priceDiff: Any?,
        @SerializedName("publish_at")
        val publishAt: Any?,
        @SerializedName("seats")
        val seats: Int,
        @SerializedName("series")
        val series: Series?,
        @SerializedName("share_link")
        val shareLink: String,
        @SerializedName("specifications")
        val specifications: Specifications?,
        @SerializedName("tags")
        val tags: List<Tag>?,
        @SerializedName("title")
        val title: String,
        @SerializedName("brief")
        val brief: String,
        @SerializedName("transmission")
        val transmission: String,
        @SerializedName("wd")
        val wd: String,
        @SerializedName("year")
        val year: String,
        @SerializedName("fs_stars")
        val fuelStar: String?,
        @SerializedName("fs_note")
        val fuelNote: String?,
        @SerializedName("safety_stars")
        val safetyStar: String?,
        @SerializedName("safety_note")
        val safetyNote: String?,
        @SerializedName("history")
        val history: String?,
        @SerializedName("promotion_label")
        val promotionLabel: String?,
        @SerializedName("is_bargain")
        var is_bargain: Boolean
) {
    // One entry of the car's "dealer" array. Sales and tickets are concrete ArrayLists filled from
    // JSON arrays under those keys. Like the outer loose fields, neteaseToken is Any?. The only
    // nullable strings are mobile, neteaseId and relation.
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
            val mobile: String?,
            @SerializedName("netease_id")
            val neteaseId: String?,
            @SerializedName("netease_token")
            val neteaseToken: Any?,
            @SerializedName("phone")
            val phone: String,
            @SerializedName("description")
            val description: String,
            @SerializedName("user_id")
            val userId: String,
            @SerializedName("bg_color")
            val bgColor: String,
            @SerializedName("font_color")
            val fontColor: String,
            @SerializedName("relation")
            val relation: String?,
            @SerializedName("website")
            val website: String,
            @SerializedName("sales")
            val sales: ArrayList<BuyCarDealerSalesBean>,
            @SerializedName("tickets")
            val tickets: ArrayList<Ticket>
    )

    // Splits the photos into three lists read from the keys "out", "in" and "other", so the
    // property names differ from the JSON keys. The group itself is nullable on the car, while the
    // separate images field holds one plain list.
    data class ImageGroup(
            @SerializedName("out")
            val outPics: ArrayList<String>,
            @SerializedName("in")
            val inPics: ArrayList<String>,
            @SerializedName("other")
            val otherPics: ArrayList<String>,
    )

    // Both id and name are non-null strings, so a make is expected to always carry an id here.
    data class Make(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
    )

    // Unlike Make and Model, the id here is nullable while the name is not, so a series may arrive
    // with only a name.
    data class Series(
            @SerializedName("id")
            val id: String?,
            @SerializedName("name")
            val name: String
    )

    // Same shape as Make: a non-null string id and name read from "id" and "name".
    data class Model(
            @SerializedName("id")
            val id: String,
            @SerializedName("name")
            val name: String
    )

    // Two flat string maps keyed by whatever spec names the JSON sends. For example,
    // {"engine":{"cylinders":"4"}} gives engine["cylinders"] == "4". Because HashMap keeps no
    // order, entries come back in no fixed sequence.
    data class Specifications(
            @SerializedName("engine")
            val engine: HashMap<String, String>,
            @SerializedName("general")
            val general: HashMap<String, String>
    )

    // A coupon attached to a dealer, with its dates, discount and type kept as strings. Only this
    // nested type implements Serializable, so it can go through Java object serialization on its
    // own while the outer bean and Dealer cannot. isReceived is var so its state can be updated in
    // place.
    data class Ticket(
            @SerializedName("id")
            val id: String,
            @SerializedName("slug")
            val slug: String,
            @SerializedName("cover")
            val cover: String,
            @SerializedName("background")
            val background: String,
            @SerializedName("discount_value")
            val discountValue: String,
            @SerializedName("label")
            val label: String,
            @SerializedName("brief")
            val brief: String,
            @SerializedName("bg_color")
            val bgColor: String,
            @SerializedName("start_date")
            val startDate: String,
            @SerializedName("end_date")
            val endDate: String,
            @SerializedName("type")
            val type: String,
            @SerializedName("type_label")
            val type_label: String,
            @SerializedName("is_received")
            var isReceived: Boolean,
            @SerializedName("way_of_use")
            val way_of_use: String
    ) : Serializable
}
