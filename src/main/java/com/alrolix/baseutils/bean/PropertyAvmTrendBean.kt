/*
 * Holds one dated trend point read from JSON: a table flag, a type, and the value kept as a
 * string.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class PropertyAvmTrendBean(
    @SerializedName("date") var date: String,
    @SerializedName("table") var table: Boolean,
    @SerializedName("type") var type: String,
    @SerializedName("value") var value: String
)
