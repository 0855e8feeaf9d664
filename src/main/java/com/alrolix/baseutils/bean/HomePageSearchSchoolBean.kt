/*
 * Holds one school result from a search response, read by Gson. Every property is nullable, so
 * missing or null keys stay null instead of failing. Coordinates and bounds are strings, so
 * callers must parse them before using them as numbers.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Properties with a snake_case alternate can be read under either key but are always written under
 * the camelCase name. If both spellings appear in one object, the last one read wins.
 */
data class HomePageSearchSchoolBean(
    @SerializedName("address")
    var address: String?,
    @SerializedName("authority")
    var authority: String?,
    @SerializedName("authorityType", alternate = ["authority_type"])
    var authorityType: String?,
    @SerializedName("deciles")
    var deciles: String?,
    @SerializedName("grade")
    var grade: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("label")
    var label: String?,
    @SerializedName("lat")
    var lat: String?,
    @SerializedName("level")
    var level: String?,
    @SerializedName("lng")
    var lng: String?,
    @SerializedName("marks")
    var marks: List<String>?,
    @SerializedName("maxLat", alternate = ["max_lat"])
    var maxLat: String?,
    @SerializedName("maxLng", alternate = ["max_lng"])
    var maxLng: String?,
    @SerializedName("minLat", alternate = ["min_lat"])
    var minLat: String?,
    @SerializedName("minLng", alternate = ["min_lng"])
    var minLng: String?,
    @SerializedName("pureLabel", alternate = ["pure_label"])
    var pureLabel: String?,
    @SerializedName("schoolType", alternate = ["school_type"])
    var schoolType: String?,
    @SerializedName("schoolTypeId", alternate = ["school_type_id"])
    var schoolTypeId: String?
)
