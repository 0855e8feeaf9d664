/*
 * Holds one search suggestion entry as Gson reads it from JSON: identifiers, display labels, a
 * point position, and a bounding box with zoom. Every property is nullable and defaults to null,
 * so a key missing from the payload leaves its field null.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * Gson can use so that these null defaults apply. The alternate names let the class read both
 * camelCase and snake_case payloads: "house_id" and "houseId" both fill houseId. lat and lng are
 * read as strings, while the min/max bounds are doubles.
 */
data class PropertySearchChildBean(
        @SerializedName("id")
        var id: String? = null,

        @SerializedName(value = "suburbId", alternate = ["suburb_id"])
        var suburbId: String? = null,

        @SerializedName(value = "districtId", alternate = ["district_id"])
        var districtId: String? = null,

        @SerializedName(value = "regionId", alternate = ["region_id"])
        var regionId: String? = null,

        @SerializedName(value = "houseId", alternate = ["house_id"])
        var houseId: String? = null,

        @SerializedName(value = "propertyId", alternate = ["property_id"])
        var propertyId: String? = null,

        @SerializedName("label")
        var label: String? = null,

        @SerializedName("level")
        var level: String? = null,

        @SerializedName("lat")
        var lat: String? = null,

        @SerializedName("lng")
        var lng: String? = null,

        @SerializedName(value = "maxLat", alternate = ["max_lat"])
        var maxLat: Double? = null,

        @SerializedName(value = "maxLng", alternate = ["max_lng"])
        var maxLng: Double? = null,

        @SerializedName(value = "minLat", alternate = ["min_lat"])
        var minLat: Double? = null,

        @SerializedName(value = "minLng", alternate = ["min_lng"])
        var minLng: Double? = null,

        @SerializedName("zoom")
        var zoom: Int? = null,

        @SerializedName(value = "houseCount", alternate = ["house_count"])
        var houseCount: String? = null,

        @SerializedName(value = "pureLabel", alternate = ["pure_label"])
        var pureLabel: String? = null,

        @SerializedName(value = "regionName", alternate = ["region_name"])
        var regionName: String? = null,

        @SerializedName("slug")
        var slug: String? = null,

        @SerializedName(value = "streetAddress", alternate = ["street_address"])
        var streetAddress: String? = null
)
