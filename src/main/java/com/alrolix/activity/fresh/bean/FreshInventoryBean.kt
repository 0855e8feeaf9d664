/*
 * Gson-mapped inventory notice tied to a dealerId and listingId, with a type and message; every
 * field is nullable.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshInventoryBean(
    @SerializedName("dealerId")
    var dealerId: String?,
    @SerializedName("listingId")
    var listingId: String?,
    @SerializedName("message")
    var message: String?,
    @SerializedName("type")
    var type: String?
)
