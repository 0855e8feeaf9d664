/*
 * Carries one account-deletion reason parsed by Gson; hideText is read from either hideText or
 * hide_text, and isSelect defaults to false.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class DeleteAccountReasonBean (
        @SerializedName("key")
        val key:String?,
        @SerializedName("value")
        val value: String?,
        @SerializedName("hideText", alternate = arrayOf("hide_text"))
        val hideText: String?,
        var isSelect:Boolean = false
)
