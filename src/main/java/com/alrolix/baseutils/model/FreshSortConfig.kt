/*
 * Holds five sort option codes, "0" for default through "4" for low price.
 */
package com.alrolix.baseutils.model

object FreshSortConfig {
    const val DEFAULT = "0"
    const val SALES = "1"
    const val DISTANCE = "2"
    const val PRICE_HIGH = "3"
    const val PRICE_LOW = "4"
}
