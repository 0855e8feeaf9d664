package com.alrolix.merchant.bean

import com.google.gson.annotations.SerializedName

/**
 * 商户余额
 */
data class MerchantFreshBalanceBean (
    @SerializedName("balance")
    var balance: String?
)
