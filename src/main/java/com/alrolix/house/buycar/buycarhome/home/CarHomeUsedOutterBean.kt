package com.alrolix.house.buycar.buycarhome.home

/**
 * Groups the entry lists by category. Any of the four lists may be null.
 */
data class CarHomeUsedOutterBean(
    val body_style: MutableList<CarHomeUsedBean>?,
    val price: MutableList<CarHomeUsedBean>?,
    val series: MutableList<CarHomeUsedBean>?,
    val models: MutableList<CarHomeUsedBean>?
)
