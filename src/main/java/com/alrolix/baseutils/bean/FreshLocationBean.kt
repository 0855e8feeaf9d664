/*
 * Holds one address record as Gson maps it from JSON. The record carries coordinates as strings,
 * region, district and suburb names with their ids, recipient contact fields and a default flag.
 * The address field is also filled from the key "pureLabel", and regionName is also filled from
 * "region". If more than one of these keys is present, Gson keeps the last one it reads.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Gson does not call this constructor to fill fields, so a key that is absent leaves its field
 * null or, for isDefault, false.
 */
data class FreshLocationBean(
    @SerializedName(value = "address", alternate = ["pureLabel"])
    var address: String?,
    @SerializedName("district")
    var district: String?,
    @SerializedName("districtId")
    var districtId: String?,
    @SerializedName("lat")
    var lat: String?,
    @SerializedName("lng")
    var lng: String?,
    @SerializedName("placeId")
    var placeId: String?,
    @SerializedName("regionId")
    var regionId: String?,
    @SerializedName("suburb")
    var suburb: String?,
    @SerializedName("suburbId")
    var suburbId: String?,
    @SerializedName(value = "regionName", alternate = ["region"])
    var regionName: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("consignee")
    var consignee: String?,
    @SerializedName("mobile")
    var mobile: String?,
    @SerializedName("tag")
    var tag: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("note")
    var note: String?,
    @SerializedName("unitNumber")
    var unitNumber: String?,
    @SerializedName("isDefault")
    var isDefault: Boolean,
    @SerializedName("countryCode")
    var countryCode: String?,
    @SerializedName("locationChinaId")
    var locationChinaId: String?,
    @SerializedName("locationChinaName")
    var locationChinaName: String?
) : Serializable
