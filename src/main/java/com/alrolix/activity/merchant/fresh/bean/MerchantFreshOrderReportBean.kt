/*
 * Holds a report's delivery, order and pickup counts and its total and average amounts as nullable
 * strings, which Gson fills from the matching JSON keys.
 */
package com.alrolix.activity.merchant.fresh.bean

import com.google.gson.annotations.SerializedName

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
    var averageSalesValue: String?,
)
