/*
 * Gson model of one payment method offered for paying an order.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

/**
 * balance and surcharge stay as unparsed strings, and the snake_case key require_create_password
 * maps to the camelCase flag.
 */
data class FreshPaymentMethodBean(
        @SerializedName("balance")
        var balance: String?,
        @SerializedName("description")
        var description: String?,
        @SerializedName("icon")
        var icon: String?,
        @SerializedName("method")
        var method: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("require_create_password")
        var requireCreatePassword: Boolean,
        @SerializedName("surcharge")
        var surcharge: String?
)
