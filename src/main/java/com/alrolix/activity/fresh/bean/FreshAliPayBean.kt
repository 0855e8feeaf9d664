/*
 * Holds a payment response parsed by Gson: a numeric code, two message fields, an id, and a
 * gateway URL with its string key-value data.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshAliPayBean(

    @SerializedName("id")
    var id: String?,
    @SerializedName("code")
    var code: Int,
    @SerializedName("gateway_url")
    var gatewayUrl: String?,
    @SerializedName("gatewaydata")
    var gatewaydata: HashMap<String, String>?,
    @SerializedName("message")
    var message: String?,
    @SerializedName("messageCN")
    var messageCN: String?
)
