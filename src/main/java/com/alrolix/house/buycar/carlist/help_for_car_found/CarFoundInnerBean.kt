/*
 * A nullable name-id pair used for the make and model lists.
 */
package com.alrolix.house.buycar.carlist.help_for_car_found

data class CarFoundInnerBean(
    val name: String?,
    val id: String?
)
