/*
 * Holds order counts for each status, which Gson reads from the keys delivered, done, placed and
 * unused.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class FreshOrderStatisticsBean(
    @SerializedName("delivered")
    var delivered: Int,
    @SerializedName("done")
    var done: Int,
    @SerializedName("placed")
    var placed: Int,
    @SerializedName("unused")
    var unused: Int
)
