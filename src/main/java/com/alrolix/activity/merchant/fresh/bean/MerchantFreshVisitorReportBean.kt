/*
 * Holds visitor report counts as nullable strings, which Gson fills from the JSON keys named in
 * each annotation.
 */
package com.alrolix.activity.merchant.fresh.bean

import com.google.gson.annotations.SerializedName

data class MerchantFreshVisitorReportBean(
    @SerializedName("customerCount")
    var customerCount: String?,
    @SerializedName("newCustomerCount")
    var newCustomerCount: String?,
    @SerializedName("viewCount")
    var viewCount: String?
)
