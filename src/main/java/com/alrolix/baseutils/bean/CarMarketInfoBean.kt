/*
 * Gson model of a market summary: one Estimates block of est, max and min values, plus a list of
 * Histogram buckets; both parts are nullable.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class CarMarketInfoBean(
    @SerializedName("estimates")
    var estimates: Estimates?,
    @SerializedName("histogram")
    var histogram: List<Histogram>?
) {
    data class Estimates(
        @SerializedName("est")
        var est: Long,
        @SerializedName("max")
        var max: Long,
        @SerializedName("min")
        var min: Long
    )

    /**
     * Each bucket counts items in a min–max range; isCheck has no SerializedName, so Gson matches
     * it by field name, and it defaults to false.
     */
    data class Histogram(
        @SerializedName("count")
        var count: Long,
        @SerializedName("max")
        var max: Long,
        @SerializedName("min")
        var min: Long,
        var isCheck: Boolean = false
    )
}
