/*
 * Gson maps four order counts by status (delivered, done, paid, picking) from same-named JSON keys
 * into nullable strings.
 */
package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

data class MerchantFreshOrderCountBean(
        @SerializedName("delivered")
        var delivered: String?,
        @SerializedName("done")
        var done: String?,
        @SerializedName("paid")
        var paid: String?,
        @SerializedName("picking")
        var picking: String?
)
