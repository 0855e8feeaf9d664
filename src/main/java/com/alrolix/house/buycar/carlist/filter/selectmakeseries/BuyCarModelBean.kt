/*
 * Room entity for a car model in table model, filled from JSON by Gson and timestamped through
 * TimeStamped.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName

/**
 * seriesId has no SerializedName and is a var, so it can be set after parsing; keyed with id, one
 * model id can be stored under several series.
 */
@Entity(
    tableName = "model",
    primaryKeys = ["id","series_id"]
)
data class BuyCarModelBean(
    @SerializedName("cn_name")
    @ColumnInfo(name = "cn_name")
    val cnName: String?,
    @SerializedName("en_name")
    @ColumnInfo(name = "en_name")
    val enName: String,
    @SerializedName("icon")
    @ColumnInfo(name = "icon")
    val icon: String,
    @SerializedName("id")
    @ColumnInfo(name = "id")
    val id: Int,
    @ColumnInfo(name = "series_id")
    var seriesId: Int,
    @SerializedName("label")
    @ColumnInfo(name = "label")
    val label: String,
    @ColumnInfo(name = "time_stamp")
    override var timeStamp: Long?
) : TimeStamped
