/*
 * Constant string codes naming coupon states.
 */
package com.alrolix.activity.fresh.utils

object FreshCouponStatus {
    const val VALID = ""
    const val REDEEMED = "redeemed"
    const val EXPIRED = "expired"

}
