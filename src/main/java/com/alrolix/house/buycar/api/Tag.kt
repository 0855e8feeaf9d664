package com.alrolix.house.buycar.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A sale tag shown on a car (label drawn in fontColor on bgColor, both "#RRGGBB").
 */
data class Tag(
    @SerializedName("bg_color")
    val bgColor: String?,
    @SerializedName("font_color")
    val fontColor: String?,
    @SerializedName("label")
    val label: String?
) : Serializable
