/*
 * Gson-parsed city row, stored by Room in the area table with a timestamp.
 */
package com.alrolix.house.buycar.releasecar.city_region

import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.TimeStamped

/**
 * Keyed by areaId alone, unlike districts.
 */
@Entity(tableName = "area", primaryKeys = ["areaId"])
data class BuyCarRegionBean(

    @SerializedName("area_id")
    val areaId: Int,

    @SerializedName("area_name")
    val areaName: String,

    @SerializedName("timeStamp")
    override var timeStamp: Long?):TimeStamped
