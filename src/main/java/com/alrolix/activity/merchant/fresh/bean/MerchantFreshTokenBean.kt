/*
 * Holds the access token, refresh token and profile-completion flag that Gson maps from snake_case
 * JSON keys.
 */
package com.alrolix.activity.merchant.fresh.bean

import com.google.gson.annotations.SerializedName

data class MerchantFreshTokenBean(

    @SerializedName("profile_completed")
    var profileCompleted: Boolean,
    @SerializedName("refresh_token")
    var refreshToken: String,
    @SerializedName("token")
    var token: String
)
