/*
 * Holds a coupon type parsed from JSON by Gson; isSelect has no key annotation and defaults to
 * false.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class CouponTypeBean(
    @SerializedName("couponType")
    var couponType: String?,
    @SerializedName("label")
    var label: String?,
    @SerializedName("total")
    var total: String?,
    var isSelect: Boolean = false
)
