/*
 * Holds one street result from a search response, read by Gson. It has the school bean's location
 * fields but no school details, and absent keys stay null.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Bounds and pureLabel can be read from camelCase or snake_case keys but are written back as
 * camelCase.
 */
data class HomePageSearchStreetBean(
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
    var pureLabel: String?
)
