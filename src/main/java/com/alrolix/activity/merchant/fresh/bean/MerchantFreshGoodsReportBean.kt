/*
 * Gson target for goods counts by state: off the shelf, on sale and sold. Each count is a nullable
 * string rather than a number.
 */
package com.alrolix.activity.merchant.fresh.bean

import com.google.gson.annotations.SerializedName

data class MerchantFreshGoodsReportBean(
    /**
     * 已下架
     */
    @SerializedName("offlineNum")
    var offlineNum: String?,

    /**
     * 销售中
     */
    @SerializedName("publishingNum")
    var publishingNum: String?,

    /**
     * 已售
     */
    @SerializedName("soldNum")
    var soldNum: String?
)
