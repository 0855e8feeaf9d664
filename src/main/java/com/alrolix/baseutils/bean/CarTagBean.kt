/*
 * Gson model of a label with its background and font colour strings; Serializable, so it can go
 * through Java object serialization.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class CarTagBean(
    @SerializedName("bg_color")
    var bgColor: String,
    @SerializedName("font_color")
    var fontColor: String,
    @SerializedName("label")
    var label: String
) : Serializable
