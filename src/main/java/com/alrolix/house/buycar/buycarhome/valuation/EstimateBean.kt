/*
 * Holds a valuation result. The JSON key "private" is read into privateSale, and the other fields
 * use their own names.
 */
package com.alrolix.house.buycar.buycarhome.valuation

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class EstimateBean(
        val estimate: Any?,
        @SerializedName("private")
        val privateSale: List<Float>?,
        val dealer: List<Float>?
) : Serializable
