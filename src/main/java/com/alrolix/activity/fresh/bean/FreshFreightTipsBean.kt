/*
 * Gson-mapped pair of a dealer id and its shipping difference, both nullable strings.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshFreightTipsBean(
        @SerializedName("dealerId")
        var dealerId: String?,
        @SerializedName("shippingDiff")
        var shippingDiff: String?
)
