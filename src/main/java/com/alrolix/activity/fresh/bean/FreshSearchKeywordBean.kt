/*
 * Gson-mapped keyword suggestion with highlight text and count; every field is nullable and kept
 * as a string.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshSearchKeywordBean(
    @SerializedName("highlight")
    var highlight: String?,
    @SerializedName("keyword")
    var keyword: String?,
    @SerializedName("count")
    var count: String?
)
