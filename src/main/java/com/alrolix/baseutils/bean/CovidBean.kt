/*
 * Wraps case statistics found under the JSON key newzealand, which Gson fills into the outer
 * object and its nested Newzealand class.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

/**
 * newzealand is null when the response lacks that key, so reads must check it first.
 */
data class CovidBean(
    @SerializedName("newzealand")
    var newzealand: Newzealand?
) {
    /**
     * Every count, increment, update time and level here is a nullable string, not a number, so
     * arithmetic needs parsing and a null check.
     */
    data class Newzealand(
        @SerializedName("curedCount")
        var curedCount: String?,
        @SerializedName("curedIncr")
        var curedIncr: String?,
        @SerializedName("currentConfirmedCount")
        var currentConfirmedCount: String?,
        @SerializedName("currentConfirmedIncr")
        var currentConfirmedIncr: String?,
        @SerializedName("confirmedCount")
        var confirmedCount: String?,
        @SerializedName("confirmedIncr")
        var confirmedIncr: String?,
        @SerializedName("deadCount")
        var deadCount: String?,
        @SerializedName("deadIncr")
        var deadIncr: String?,
        @SerializedName("suspectedCount")
        var suspectedCount: String?,
        @SerializedName("suspectedIncr")
        var suspectedIncr: String?,
        @SerializedName("updateAt")
        var updateAt: String?,
        @SerializedName("level")
        var level: String?

    )
}
