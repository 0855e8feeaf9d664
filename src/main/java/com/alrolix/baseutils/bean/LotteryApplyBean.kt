/*
 * Gson maps a status string and an optional list of required entries into this bean.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class LotteryApplyBean(
    @SerializedName("required")
    var required: @JvmSuppressWildcards List<Required>?,
    @SerializedName("status")
    var status: String
) {
    /**
     * Each entry pairs an alias with a label and a selected flag.
     */
    data class Required(
        @SerializedName("alias")
        var alias: String,
        @SerializedName("label")
        var label: String,
        @SerializedName("selected")
        var selected: Boolean
    )
}
