/*
 * Describes one car series as both a Gson-parsed network record and a Room row in the series
 * table, with its time stamp from TimeStamped.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.gson.annotations.SerializedName

/**
 * The key is the id and make_id pair, so the same series id can be stored once per make.
 */
@Entity(tableName = "series", primaryKeys = ["id", "make_id"])
data class BuyCarSeriesBean(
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
    @ColumnInfo(name = "make_id")
    var makeId: Int,
    @SerializedName("label")
    @ColumnInfo(name = "label")
    val label: String,
    @ColumnInfo(name = "time_stamp")
    override var timeStamp: Long?
) : TimeStamped {

    /**
     * Room does not store children, and outside the class only reflection, such as Gson's, can set
     * it.
     */
    @Ignore
    @SerializedName("children")
    var children: MutableList<BuyCarSeriesBean>? = null
        private set
}
