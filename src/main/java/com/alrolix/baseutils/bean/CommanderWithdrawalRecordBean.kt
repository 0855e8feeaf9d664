/*
 * Holds one withdrawal record parsed from JSON by Gson, with each key mapped to a nullable string
 * property.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class CommanderWithdrawalRecordBean(
        @SerializedName("commission")
        var commission: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("status")
        var status: String?,
        @SerializedName("time")
        var time: String?
)
