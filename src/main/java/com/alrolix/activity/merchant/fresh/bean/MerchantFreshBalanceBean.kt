/*
 * Gson target holding the account balance as a nullable string.
 */
package com.alrolix.activity.merchant.fresh.bean

import com.google.gson.annotations.SerializedName

data class MerchantFreshBalanceBean(
    /**
     * 账户金额
     */
    @SerializedName("balance")
    var balance: String?
)
