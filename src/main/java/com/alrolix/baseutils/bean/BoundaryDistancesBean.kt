/*
 * Serializable Gson model for one boundary measurement, with an optional midpoint coordinate list.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class BoundaryDistancesBean(
    @SerializedName("angle")
    var angle: Double,
    @SerializedName("distance")
    var distance: Double,
    @SerializedName("mid_latlon")
    var midLatlon: List<Double>?
) : Serializable
