/*
 * Holds a business account read by Gson; the two snake_case JSON keys map onto camelCase
 * properties.
 */
package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

data class BusinessAccount(
        val id: Int,
        val email: String,
        @SerializedName("business_type")
        val businessType: Int,
        val avatar: String,
        @SerializedName("business_name")
        val businessName: String
)
