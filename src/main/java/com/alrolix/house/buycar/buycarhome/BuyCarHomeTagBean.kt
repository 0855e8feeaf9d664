/*
 * Gson model of one titled tag group; the title, the list and each tag's label and icon may all be
 * absent, so readers must expect null.
 */
package com.alrolix.house.buycar.buycarhome

import com.google.gson.annotations.SerializedName

/**
 * 买车标签 (motors/homepage-tag): a titled group of series tags.
 */
data class BuyCarHomeTagBean(
    @SerializedName("title")
    val title: String?,
    @SerializedName("data")
    val data: List<Data>?
) {
    data class Data(
        @SerializedName("id")
        val id: Int,
        @SerializedName("label")
        val label: String?,
        @SerializedName("icon")
        val icon: String?
    )
}
