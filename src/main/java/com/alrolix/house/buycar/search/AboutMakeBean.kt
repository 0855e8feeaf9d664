/*
 * Holds one entry's nullable strings plus isMake, the only mutable property; changing isMake also
 * changes this data class's equals and hashCode.
 */
package com.alrolix.house.buycar.search

data class AboutMakeBean(
    var isMake: Boolean?,
    val id: String?,
    val label: String?,
    val icon: String?,
    val en_name: String?,
    val cn_name: String?,
    val make_id: String?,
    val make_name: String?,
    val order_letter: String?
)
