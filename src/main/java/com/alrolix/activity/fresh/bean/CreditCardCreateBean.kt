/*
 * Gson model of a created card's payment setup. Each property is filled from the JSON key named in
 * its SerializedName, with the nested payment method given as a separate id and type pair.
 */
package com.alrolix.activity.fresh.bean

import com.google.gson.annotations.SerializedName

// 创建卡片后返回的支付方式
data class CreditCardCreateBean(
    @SerializedName("id")
    var id: String?,
    @SerializedName("isLiveMode")
    var isLiveMode: Boolean,
    @SerializedName("objectType")
    var objectType: String?,
    @SerializedName("paymentMethod")
    var paymentMethod: PaymentMethod?,
    @SerializedName("paymentMethodId")
    var paymentMethodId: String?,
    @SerializedName("paymentMethodTypes")
    var paymentMethodTypes: List<String>?,
    @SerializedName("setupFutureUsage")
    var setupFutureUsage: String?,
    @SerializedName("status")
    var status: String?
) {
    /**
     * Holds only the id and the type string of the nested payment method.
     */
    data class PaymentMethod(
        @SerializedName("id")
        var id: String?,
        @SerializedName("type")
        var type: String?
    )
}
