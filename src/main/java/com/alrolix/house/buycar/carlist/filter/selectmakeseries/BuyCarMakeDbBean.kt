/*
 * Room entity and Parcelable form of a car make, as returned by the hot and makes endpoints,
 * stored in table make with a nullable timestamp that comes from TimeStamped.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Keying on id and type lets one make hold a separate row for each save type, such as one hot row
 * and one history row.
 */
@Parcelize
@Entity(tableName = "make",
    primaryKeys = ["id","type"])
data class BuyCarMakeDbBean(
    @SerializedName("cn_name")
    @ColumnInfo(name = "cn_name")
    val cnName: String?,
    @SerializedName("en_name")
    @ColumnInfo(name = "en_name")
    val enName: String?,
    @SerializedName("icon")
    @ColumnInfo(name = "icon")
    val icon: String?,
    @SerializedName("id")
    @ColumnInfo(name = "id")
    val id: Int,
    @SerializedName("label")
    @ColumnInfo(name = "label")
    val label: String,
    @ColumnInfo(name = "type")
    var type:String = "",
    @ColumnInfo(name = "time_stamp")
    override var timeStamp: Long?
) : Parcelable, TimeStamped {
    enum class SaveType(val value: String) {
        HOT("hot"),
        HISTORY("his"),
        ALL("all")
    }
}
