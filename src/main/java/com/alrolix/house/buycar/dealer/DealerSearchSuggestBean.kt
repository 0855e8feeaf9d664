/*
 * Gson model of one dealer search suggestion, with each field bound to the JSON key of the same
 * name.
 */
package com.alrolix.house.buycar.dealer

import com.google.gson.annotations.SerializedName

data class DealerSearchSuggestBean(
    @SerializedName("icon")
    var icon: String,
    @SerializedName("id")
    var id: String,
    @SerializedName("label")
    var label: String,
    @SerializedName("type")
    var type: String
)
