/*
 * Gson-mapped record of a label, lat/lng coordinates, an md5 string and a nullable list of points
 * of generic type T.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class HouseMapNewBean<T>(
    @SerializedName("label") var label: String?,
    @SerializedName("lat") var lat: Double,
    @SerializedName("lng") var lng: Double,
    @SerializedName("md5") var md5: String?,
    @SerializedName("points") var points: MutableList<T>?
)
