/*
 * Parsed found-car request data: price, year and mileage option lists, chosen make and model ids,
 * contact details, and the make and model name-id entries. Every field is nullable.
 */
package com.alrolix.house.buycar.carlist.help_for_car_found

data class CarFoundBean(
    val priceOptions: MutableList<String>?,
    val yearOptions: MutableList<String>?,
    val mileageOptions: MutableList<String>?,
    val makeIds: MutableList<String>?,
    val modelIds: MutableList<String>?,
    val contactNumber: String?,
    val contactEmail: String?,
    val makes: MutableList<CarFoundInnerBean>?,
    val models: MutableList<CarFoundInnerBean>?
)
