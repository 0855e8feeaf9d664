/*
 * Holds one dealer record read from JSON; each SerializedName annotation binds a snake_case key to
 * its property, and only bgImage and the sales list are typed as nullable.
 */
package com.alrolix.house.buycar.dealer

import com.google.gson.annotations.SerializedName
import com.alrolix.baseutils.bean.BuyCarDealerSalesBean

/**
 * As a data class, equals, hashCode, copy and toString cover all 25 constructor properties. Each
 * one is a var, so changing a property after the object is stored in a hash-based set or map
 * changes its hash and can make it unfindable there.
 */
data class BuyCarDealerBean(
    @SerializedName("ad_slogan")
    var adSlogan: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("bg_color")
    var bgColor: String,
    @SerializedName("bg_image")
    var bgImage: String?,
    @SerializedName("button_color")
    var buttonColor: String,
    @SerializedName("dealer_type")
    var dealerType: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("email")
    var email: String,
    @SerializedName("fav_count")
    var favCount: String,
    @SerializedName("feature")
    var feature: Boolean,
    @SerializedName("font_color")
    var fontColor: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("is_fav")
    var isFav: Boolean,
    @SerializedName("label")
    var label: String,
    @SerializedName("lat")
    var lat: Double,
    @SerializedName("lng")
    var lng: Double,
    @SerializedName("logo")
    var logo: String,
    @SerializedName("mobile")
    var mobile: String,
    @SerializedName("phone")
    var phone: String,
    @SerializedName("share_link")
    var shareLink: String,
    @SerializedName("showcase")
    var showcase: Boolean,
    @SerializedName("template_id")
    var templateId: String,
    @SerializedName("total_motor_amount")
    var totalMotorAmount: String,
    @SerializedName("website")
    var website: String,
    @SerializedName("sales")
    var sales: MutableList<BuyCarDealerSalesBean>?
)
