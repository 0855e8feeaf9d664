/*
 * Holds one coupon that Gson fills from JSON, plus accessors derived from it. The dealer id and
 * name prefer the flat storeId/storeName fields and fall back to the nested dealer object. The
 * coupon kind comes from comparing couponType with fixed strings. isSelect is the only constructor
 * field without a @SerializedName.
 */
package com.alrolix.activity.fresh.bean

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class FreshCouponBean(
        @SerializedName("base")
        var base: String?,
        @SerializedName("deduct")
        var deduct: String?,
        @SerializedName("expiry")
        var expiry: String?,
        @SerializedName("id")
        var id: String?,
        @SerializedName("miniName")
        var miniName: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("template")
        var template: String?,
        @SerializedName("deductValue")
        var deductValue: String?,
        @SerializedName("claimed")
        var claimed: Boolean,
        @SerializedName("optimum")
        var optimum: Boolean,
        @SerializedName("redeemable")
        var redeemable: Boolean,
        @SerializedName("expired")
        var expired: Boolean,
        @SerializedName("redeemed")
        var redeemed: Boolean,
        @SerializedName("dealer")
        var dealer: FreshDealerBean?,
        @SerializedName("storeName")
        var storeName: String?,
        @SerializedName("storeId")
        var storeId: String?,
        @SerializedName("couponType")
        var couponType: String?,
        @SerializedName("orderId")
        var orderId: String?,
        @SerializedName("howToGet")
        var howToGet: String?,
        @SerializedName("useRule")
        var useRule: String?,

        var isSelect: Boolean
) {

    val dealerId: String? get() {

        // TextUtils.isEmpty treats null and "" alike, so storeId "" with dealer.id "7" yields "7".
        if (!TextUtils.isEmpty(storeId)) {
            return storeId
        }
        // This is null when both storeId is empty and dealer is null.
        return dealer?.id
    }

    fun getDealerName(): String? {
        // This uses the same fallback as dealerId, so the name and the id may come from different
        // sources.
        if (!TextUtils.isEmpty(storeName)) {
            return storeName
        }
        return dealer?.name
    }

    /**
     * 储值券
     */
    val isCash get() = TextUtils.equals(couponType, "cash")

    /**
     * 代金券
     */
    val isVoucher get() = TextUtils.equals(couponType, "voucher")
}
