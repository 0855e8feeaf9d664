/*
 * Gson model for one saved credit card: its brand, expiry month and year, id and last four digits.
 * isSelect has no annotation, so Gson maps it by its field name. The image property turns the
 * brand into an icon resource.
 */
package com.alrolix.activity.fresh.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.nzme.uikit.R

data class CreditCardListBean(
    @SerializedName("brand") // 品牌
    var brand: String?,
    @SerializedName("expMonth")
    var expMonth: String?,
    @SerializedName("expYear")
    var expYear: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("last4") // 后4位
    var last4: String?,
    var isSelect: Boolean
) {

    /**
     * Computed on every read by comparing the whole brand string, with case counted.
     * TextUtils.equals handles a null brand without throwing. For example, "visa" gives the visa
     * icon, while "Visa" or null gives 0.
     */
    val image: Int
        get() {
            return when {
                TextUtils.equals(brand, "amex") -> {
                    R.mipmap.icon_credit_card_amex
                }
                TextUtils.equals(brand, "diners") -> {
                    R.mipmap.icon_credit_card_diners
                }
                TextUtils.equals(brand, "discover") -> {
                    R.mipmap.icon_credit_card_discover
                }
                TextUtils.equals(brand, "jcb") -> {
                    R.mipmap.icon_credit_card_jcb
                }
                TextUtils.equals(brand, "mastercard") -> {
                    R.mipmap.icon_credit_card_mastercard
                }
                TextUtils.equals(brand, "unionpay") -> {
                    R.mipmap.icon_credit_card_unionpay
                }
                TextUtils.equals(brand, "visa") -> {
                    R.mipmap.icon_credit_card_visa
                }
                else -> 0
            }
        }
}
