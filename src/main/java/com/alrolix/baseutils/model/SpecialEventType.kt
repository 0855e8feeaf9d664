/*
 * Event category keys declared as plain vals, so unlike the other key objects they are not
 * compile-time constants.
 */
package com.alrolix.baseutils.model

object SpecialEventType {
    val HOUSE = "house"
    val NEWS = "news"
    val USED = "used"
    val CAR = "car"
    val EVENT = "event"
}
