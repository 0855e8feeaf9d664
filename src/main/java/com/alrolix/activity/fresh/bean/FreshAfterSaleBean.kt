/*
 * Holds one after-sale request as Gson reads it from JSON: contact details, description, reason,
 * image references and the sale order it concerns.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshAfterSaleBean(
    @SerializedName("contact")
    var contact: String?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("email")
    var email: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("images")
    var images: List<String>,
    @SerializedName("mobile")
    var mobile: String?,
    @SerializedName("reason")
    var reason: String?,
    @SerializedName("saleOrder")
    var saleOrder: FreshOrderBean?
)
