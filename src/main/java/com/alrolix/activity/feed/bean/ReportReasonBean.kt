/*
 * Holds one report reason: a display label and its reason value.
 */
package com.alrolix.activity.feed.bean

import com.google.gson.annotations.SerializedName

data class ReportReasonBean(
    @SerializedName("label")
    var label: String,
    @SerializedName("reason")
    var reason: String
)
