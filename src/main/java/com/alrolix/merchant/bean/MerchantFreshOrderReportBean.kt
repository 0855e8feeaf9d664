/*
 * Gson fills this order report (counts, total amount and average sales value) from same-named JSON
 * keys.
 */
package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

/**
 * Every value is a nullable String, so any arithmetic needs parsing and a null check first.
 */
data class MerchantFreshOrderReportBean(
        @SerializedName("deliveryCount")
        var deliveryCount: String?,
        @SerializedName("orderCount")
        var orderCount: String?,
        @SerializedName("pickupCount")
        var pickupCount: String?,
        @SerializedName("totalAmount")
        var totalAmount: String?,
        @SerializedName("averageSalesValue")
        var averageSalesValue: String?)
