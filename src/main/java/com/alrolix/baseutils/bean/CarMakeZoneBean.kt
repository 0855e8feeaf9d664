/*
 * Holds one make-zone entry parsed by Gson from JSON keys such as ad_slogan.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is var; only adSlogan is declared nullable.
 */
data class CarMakeZoneBean(
        @SerializedName("ad_slogan")
        var adSlogan: String?,
        @SerializedName("brief")
        var brief: String,
        @SerializedName("cover")
        var cover: String,
        @SerializedName("id")
        var id: String,
        @SerializedName("label")
        var label: String,
        @SerializedName("logo")
        var logo: String
)
