/*
 * Gson fills this payment reply from id, code and message; missing keys stay null.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshWalletPayBean(
        @SerializedName("id")
        var id: String?,
        @SerializedName("code")
        var code: String?,
        @SerializedName("message")
        var message: String?
)
