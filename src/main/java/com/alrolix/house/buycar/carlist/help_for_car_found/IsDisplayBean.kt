/*
 * Carries the two nullable flags that BuyCarCarListActivity reads from the display check.
 */
package com.alrolix.house.buycar.carlist.help_for_car_found

data class IsDisplayBean(val is_display:Boolean?,val is_edit:Boolean?)
