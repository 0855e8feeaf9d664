/*
 * Gson-mapped record of a shopping-cart action; each field takes its JSON key from SerializedName,
 * and only hasSku and type are declared nullable.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class ShoppingCartAction(
        @SerializedName("dealerId")
        var dealerId: String,
        @SerializedName("hasSku")
        var hasSku: Boolean?,
        @SerializedName("listingId")
        var listingId: String,
        @SerializedName("type")
        var type: String?
)
