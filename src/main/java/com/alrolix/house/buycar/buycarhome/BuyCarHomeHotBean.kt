/*
 * Gson model of the hot-search response, mapping snake_case JSON keys to four nullable category
 * lists that share one entry type.
 */
package com.alrolix.house.buycar.buycarhome

import com.google.gson.annotations.SerializedName

data class BuyCarHomeHotBean(
    @SerializedName("engine_size")
    val engineSize: List<Bean>?,
    @SerializedName("makes")
    val makes: List<Bean>?,
    @SerializedName("price")
    val price: List<Bean>?,
    @SerializedName("series")
    val series: List<Bean>?
) {

    /**
     * One entry in any category; all fields are nullable, so absent keys become null.
     */
    data class Bean(
        @SerializedName("icon")
        val icon: String?,
        @SerializedName("id")
        val id: Int?,
        @SerializedName("label")
        val label: String?,
        @SerializedName("param_value")
        val paramValue: String?,
        @SerializedName("make_id")
        val makeId: String?
    )
}
