/*
 * Holds one person's profile record as Gson parses it from JSON: identity and contact fields,
 * flags for whether the email and mobile are verified or shown, and a neteaseId and neteaseToken
 * pair. Nothing here checks or changes the data; each property only mirrors the JSON key named in
 * its SerializedName annotation.
 */
package com.alrolix.house.buycar.cardetail

import com.google.gson.annotations.SerializedName

/**
 * Properties typed Any? accept whatever JSON value arrives under their key. Gson fills properties
 * by reflection, so the non-null String and Boolean types are not enforced when a key is missing.
 */
data class BuyCarCarWatchListBean(@SerializedName("agentId") val agentId: Any?,
                                  @SerializedName("avatar") val avatar: String?,
                                  @SerializedName("clientId") val clientId: Any?,
                                  @SerializedName("countryCode") val countryCode: String,
                                  @SerializedName("email") val email: String,
                                  @SerializedName("emailShowed") val emailShowed: Boolean,
                                  @SerializedName("gender") val gender: String,
                                  @SerializedName("id") val id: Int,
                                  @SerializedName("isEmailVerified") val isEmailVerified: Boolean,
                                  @SerializedName("isMobileVerified") val isMobileVerified: Boolean,
                                  @SerializedName("mobileNumber") val mobileNumber: String,
                                  @SerializedName("mobileShowed") val mobileShowed: Boolean,
                                  @SerializedName("neteaseId") val neteaseId: String,
                                  @SerializedName("neteaseToken") val neteaseToken: String,
                                  @SerializedName("nickname") val nickname: String,
                                  @SerializedName("remark") val remark: Any?,
                                  @SerializedName("salt") val salt: Any?,
                                  @SerializedName("token") val token: Any?)
