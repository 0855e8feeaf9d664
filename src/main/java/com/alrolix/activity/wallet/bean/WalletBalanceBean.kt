/*
 * Wallet balance reply parsed by Gson, including whether the server requires creating a password.
 */
package com.alrolix.activity.wallet.bean

import com.google.gson.annotations.SerializedName

data class WalletBalanceBean(
    @SerializedName("balance") var balance: String?,
    @SerializedName("last_update") var lastUpdate: String?,
    @SerializedName("require_create_password") var requireCreatePassword: Boolean
)
