/*
 * A nestable option node, with children holding sub-options; selected is its only mutable field.
 */
package com.alrolix.house.buycar.carlist.help_for_car_found

data class CarOptionsBean(
    val label: String?,
    val field: String?,
    val rows_per_line: String?,
    val is_multiple: Boolean?,
    val value: String?,
    var selected: Boolean?,
    val children: ArrayList<CarOptionsBean>?
)
