/*
 * Constant string codes naming goods kinds, including voucher and group buying.
 */
package com.alrolix.activity.fresh.utils

object FreshGoodsType {
    const val NORMAL = "normal"
    const val VOUCHER = "voucher"
    const val CASH = "cash"
    const val GROUP = "groupBuying"
}
