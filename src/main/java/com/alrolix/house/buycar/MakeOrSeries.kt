package com.alrolix.house.buycar

import com.google.gson.annotations.SerializedName

/**
 * A make or a series as the v4.1.1 motors/makes and motors/{makeId}/series lists return them.
 */
data class MakeOrSeries(
    @SerializedName("id")
    val id: Int,
    @SerializedName("label")
    val label: String?,
    @SerializedName("icon")
    val icon: String?
)
