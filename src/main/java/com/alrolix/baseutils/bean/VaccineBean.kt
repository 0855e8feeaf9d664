/*
 * Gson-mapped vaccination site with id, name, address, type, opening hours and a position.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Only lat and lng are non-null, as plain Doubles.
 */
data class VaccineBean(
    @SerializedName("address")
    var address: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("lat")
    var lat: Double,
    @SerializedName("lng")
    var lng: Double,
    @SerializedName("name")
    var name: String?,
    @SerializedName("openHours")
    var openHours: MutableList<String>?,
    @SerializedName("type")
    var type: String?
)
