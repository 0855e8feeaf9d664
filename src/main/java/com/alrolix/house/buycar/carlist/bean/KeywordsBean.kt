/*
 * Recursive keyword option: children nests further KeywordsBean entries, and every field may be
 * null.
 */
package com.alrolix.house.buycar.carlist.bean

data class KeywordsBean(
    val label: String?,
    var selected: Boolean?,
    val num: Int?,
    val alias: String?,
    val value: String?,
    val is_multiple: Boolean?,
    val children: List<KeywordsBean>?,
)
