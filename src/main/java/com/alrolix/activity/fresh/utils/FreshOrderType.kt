/*
 * Constant string codes naming order kinds; paySucceed branches on VIRTUAL and GROUP.
 */
package com.alrolix.activity.fresh.utils

object FreshOrderType {
    const val NORMAL = "normal"
    const val VIRTUAL = "virtual"
    const val GROUP = "groupbuying"
    const val CASH = "cash"
}
