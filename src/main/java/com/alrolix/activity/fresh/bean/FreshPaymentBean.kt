/*
 * Gson model of a payment response: a deadline and a total kept as raw strings, plus the offered
 * payment methods.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

data class FreshPaymentBean(
        @SerializedName("deadline")
        var deadline: String?,
        @SerializedName("total")
        var total: String?,
        @SerializedName("methods")
        var methods: List<FreshPaymentMethodBean>?
)
