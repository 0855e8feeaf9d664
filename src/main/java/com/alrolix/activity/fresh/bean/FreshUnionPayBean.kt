/*
 * Gson fills this payment reply from the JSON keys id, mode and tn.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshUnionPayBean(
        @SerializedName("id")
        var id: String?,
        @SerializedName("mode")
        var mode: String,
        @SerializedName("tn")
        var tn: String
)
