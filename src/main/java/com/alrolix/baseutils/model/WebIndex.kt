/*
 * String keys for the four fresh merchant sections and for the fresh payment entry.
 */
package com.alrolix.baseutils.model

object WebIndex {
    const val FRESH_MERCHANT_USER = "fresh_merchant_user"
    const val FRESH_MERCHANT_DEALER = "fresh_merchant_dealer"
    const val FRESH_MERCHANT_GOODS = "fresh_merchant_goods"
    const val FRESH_MERCHANT_ORDER = "fresh_merchant_order"
    const val FRESH_PAY = "fresh_pay"
}
