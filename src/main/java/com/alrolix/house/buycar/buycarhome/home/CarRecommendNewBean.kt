package com.alrolix.house.buycar.buycarhome.home

/**
 * Holds the make and model entry lists. Either list may be null.
 */
data class CarRecommendNewBean(
    val makes: List<CarHomeUsedBean>?,
    val models: List<CarHomeUsedBean>?
)
