/*
 * Gson fills three goods counts from same-named JSON keys, as nullable strings that stay null when
 * a key is absent.
 */
package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

data class MerchantFreshGoodsReportBean(
        @SerializedName("offlineNum")
        var offlineNum: String?,
        @SerializedName("publishingNum")
        var publishingNum: String?,
        @SerializedName("soldNum")
        var soldNum: String?)
