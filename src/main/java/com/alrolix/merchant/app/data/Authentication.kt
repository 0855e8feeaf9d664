/*
 * Gson model mapping snake_case JSON keys to the two tokens and the profile-completion flag.
 */
package com.alrolix.merchant.app.data

import com.google.gson.annotations.SerializedName

data class Authentication(
    @SerializedName("profile_completed")
    var profileCompleted: Boolean,
    @SerializedName("refresh_token")
    var refreshToken: String,
    @SerializedName("token")
    var token: String
)
