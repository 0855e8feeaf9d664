/*
 * Holds one car make parsed from JSON by Gson, plus two fields set outside the constructor: a
 * creation-time timestamp and a save-type string that starts as all.
 */
package com.alrolix.house.buycar.carlist.filter.selectmakeseries

import com.google.gson.annotations.SerializedName

data class BuyCarMakeBean(
    @SerializedName("cn_name")
    val cnName: String?,
    @SerializedName("en_name")
    val enName: String?,
    @SerializedName("icon")
    val icon: String?,
    @SerializedName("order_letter")
    val orderLetter: String?,
    @SerializedName("id")
    val id: Int,
    @SerializedName("label")
    val label: String
) {
    /**
     * 存入表中的时间戳
     */
    var timeStamp: Long = System.currentTimeMillis()

    /**
     * 1、all 生成全部
     * 2、his 生成历史
     * 3、hot 生成热门
     */
    var type: String = SaveType.ALL.value

    /**
     * The type field keeps value, not the enum constant itself.
     */
    enum class SaveType(val value: String) {
        HOT("hot"),
        HISTORY("his"),
        ALL("all")
    }
}
