/*
 * Splits search results into streets, listings and locations, each a nullable list of the same
 * entry type, and a missing key leaves its list null.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class PropertySearchGroupBean(
        @SerializedName("streets")
        var streets: List<PropertySearchChildBean>?,

        @SerializedName("listings")
        var listings: List<PropertySearchChildBean>?,

        @SerializedName("locations")
        var locations: List<PropertySearchChildBean>?
)
