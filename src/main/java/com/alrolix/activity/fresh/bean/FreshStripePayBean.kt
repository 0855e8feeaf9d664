/*
 * Carries a payment reply parsed by Gson, with public_key and client_secret mapped from
 * snake_case; each field is nullable, so absent keys stay null.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshStripePayBean(
    @SerializedName("id")
    var id: String?,
    @SerializedName("public_key")
    var publicKey: String?,
    @SerializedName("client_secret")
    var clientSecret: String?,
    @SerializedName("status")
    var status: String?,
    @SerializedName("error")
    var error: String?
)
