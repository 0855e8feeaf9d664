/*
 * One bill record parsed by Gson; every field stays a nullable string, so amounts and balances are
 * formatted only when shown.
 */
package com.alrolix.activity.wallet.bean

import com.google.gson.annotations.SerializedName

data class BillBean(
    @SerializedName("amount") var amount: String?,
    @SerializedName("balance") var balance: String?,
    @SerializedName("id") var id: String?,
    @SerializedName("ref") var ref: String?,
    @SerializedName("title") var title: String?,
    @SerializedName("serial") var serial: String?,
    @SerializedName("timestamp") var timestamp: String?,
    @SerializedName("type") var type: String?
)
