/*
 * Models a voucher as Gson reads it from JSON: every field is a nullable string under the key
 * named in its annotation, plus an optional nested list of redeem entries. Prices, counts and
 * period bounds arrive as text, so callers must parse them before doing arithmetic or comparisons.
 */
package com.alrolix.activity.merchant.fresh.bean

import com.google.gson.annotations.SerializedName

data class MerchantVoucherBean(
    @SerializedName("brief")
    var brief: String?,
    @SerializedName("cover")
    var cover: String?,
    @SerializedName("id")
    var id: String?,
    @SerializedName("periodEnd")
    var periodEnd: String?,
    @SerializedName("periodStart")
    var periodStart: String?,
    @SerializedName("prevPrice")
    var prevPrice: String?,
    @SerializedName("price")
    var price: String?,
    @SerializedName("redeemedNum")
    var redeemedNum: String?,
    @SerializedName("soldNum")
    var soldNum: String?,
    @SerializedName("title")
    var title: String?,
    @SerializedName("ref")
    var ref: String?,
    @SerializedName("code")
    var code: String?,
    @SerializedName("store")
    var store: String?,
    @SerializedName("rulesDesc")
    var rulesDesc: String?,
    @SerializedName("redeemList")
    var redeemList: kotlin.collections.List<com.alrolix.activity.merchant.fresh.bean.MerchantVoucherBean.List>?
) {
    /**
     * The nested class named List shadows kotlin.collections.List inside MerchantVoucherBean,
     * which is why redeemList spells out both types by fully qualified name.
     */
    data class List(
        @SerializedName("avatar")
        var avatar: String?,
        @SerializedName("email")
        var email: String?,
        @SerializedName("nickname")
        var nickname: String?,
        @SerializedName("simpleCode")
        var simpleCode: String?,
        @SerializedName("usedAt")
        var usedAt: String?,
        @SerializedName("userId")
        var userId: String?
    )
}
