/*
 * Gson target for order counts per stage, each a nullable string. Per the field comments, key
 * "paid" counts orders awaiting shipment and "delivered" counts those in delivery.
 */
package com.alrolix.activity.merchant.fresh.bean

import com.google.gson.annotations.SerializedName

data class MerchantFreshOrderCountBean(
    /**
     * 配送中
     */
    @SerializedName("delivered")
    var delivered: String?,

    /**
     * 已完成
     */
    @SerializedName("done")
    var done: String?,

    /**
     * 待发货
     */
    @SerializedName("paid")
    var paid: String?,

    /**
     * 拣货中
     */
    @SerializedName("picking")
    var picking: String?
)
