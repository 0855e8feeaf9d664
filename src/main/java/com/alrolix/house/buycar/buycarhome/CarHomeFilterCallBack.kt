/*
 * Reports chosen price, years and mileage as nullable string pairs, or dismissal.
 */
package com.alrolix.house.buycar.buycarhome

interface CarHomeFilterCallBack {
    fun onCallBack(price: Pair<String, String>?, years: Pair<String, String>?,
                   mileage: Pair<String, String>?)

    fun onDismiss()
}
