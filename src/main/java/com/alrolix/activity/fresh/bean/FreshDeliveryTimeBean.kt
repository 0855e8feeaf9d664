/*
 * Holds one delivery date with its time periods, parsed by Gson. The isSelect flags carry no
 * @SerializedName, so Gson maps them by field name.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshDeliveryTimeBean(
    @SerializedName("date")
    var date: String?,
    @SerializedName("periods")
    var periods: List<Period>?,
    var isSelect: Boolean
) {
    /**
     * One time window with nullable start and end strings, and its own isSelect flag separate from
     * the date's.
     */
    data class Period(
        @SerializedName("end")
        var end: String?,
        @SerializedName("start")
        var start: String?,
        var isSelect: Boolean
    )
}
