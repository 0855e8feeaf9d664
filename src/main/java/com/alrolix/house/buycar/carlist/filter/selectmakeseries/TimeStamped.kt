/*
 * Gives entities such as BuyCarSeriesBean a nullable, settable time stamp.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

interface TimeStamped {
    var timeStamp: Long?
}
