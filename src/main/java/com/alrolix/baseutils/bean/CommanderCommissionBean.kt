/*
 * Gson model of one commission record with commission, order, subtotal, time and user fields, each
 * a nullable String, so an absent JSON key leaves that field null.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class CommanderCommissionBean(
    @SerializedName("commission")
    var commission: String?,
    @SerializedName("order")
    var order: String?,
    @SerializedName("subtotal")
    var subtotal: String?,
    @SerializedName("time")
    var time: String?,
    @SerializedName("user")
    var user: String?
)
