/*
 * Pairs two nullable lists of AboutMakeBean, held under makes and series.
 */
package com.alrolix.house.buycar.search

data class AboutBean(
    val makes: List<AboutMakeBean>?,
    val series: List<AboutMakeBean>?,
)
