/*
 * Holds only the id string of a car search subscription.
 */
package com.alrolix.house.buycar.carlist.bean

data class CarSearchSubscribeBean(
    val id:String
)
