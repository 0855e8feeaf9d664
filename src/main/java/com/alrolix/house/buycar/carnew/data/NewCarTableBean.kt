/*
 * One table row: a label and its cell strings, null meaning no cells.
 */
package com.alrolix.house.buycar.carnew.data

data class NewCarTableBean(
    val name: String?,
    val tables: List<String>?
)
