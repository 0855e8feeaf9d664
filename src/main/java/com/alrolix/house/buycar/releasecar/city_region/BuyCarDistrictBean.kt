/*
 * Gson-parsed district row, stored by Room with a timestamp from TimeStamped.
 */
package com.alrolix.house.buycar.releasecar.city_region

import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import com.alrolix.house.buycar.carlist.filter.selectmakeseries.TimeStamped

/**
 * Keyed by areaId plus parentAreaId, so one district id can appear under several cities.
 */
@Entity(tableName = "district", primaryKeys = ["areaId", "parentAreaId"])
data class BuyCarDistrictBean(

        @SerializedName("area_id")
        val areaId: Int,

        @SerializedName("area_name")
        val areaName: String,

        @SerializedName("city_id")
        var parentAreaId: Int,

        @SerializedName("timeStamp")
        override var timeStamp: Long?):TimeStamped
