/*
 * Five constant string keys, one per named section.
 */
package com.alrolix.activity.fresh.utils

object FreshIndex {
    const val MAIN = "main"
    const val CATEGORY = "category"
    const val SHOP_CAR = "shopCar"
    const val ORDER = "order"
    const val MORE = "more"
}
