/*
 * Data for one tab, whose natural order ascends by sort, so a sorted list puts the lowest sort
 * first.
 */
package com.alrolix.view

data class HouseTabBean(
    val viewId: Int,
    val sort: Int,
    val label: String,
    val statisticsName: String? = null
) : Comparable<HouseTabBean> {
    override fun compareTo(other: HouseTabBean): Int {
        return sort - other.sort
    }
}
