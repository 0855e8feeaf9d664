package com.alrolix.activity

import android.content.Context
import android.preference.PreferenceManager
import com.google.gson.annotations.SerializedName

/**
 * An area the app serves (its id is the region id the location lookup returns) and the names of
 * the home features offered there (see Feature).
 */
data class GlobalAreaBean(
    @SerializedName(value = "areaId", alternate = ["area_id", "id"])
    val areaId: Int,
    @SerializedName(value = "areaName", alternate = ["area_name", "name"])
    val areaName: String?,
    @SerializedName("features")
    val features: List<String>?
)

/**
 * Saves the chosen area: its id ("area_id"), name ("area_name") and features ("features").
 */
fun updateAreaSP(context: Context, bean: GlobalAreaBean) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putInt("area_id", bean.areaId)
        .putString("area_name", bean.areaName)
        .putStringSet("features", bean.features?.toSet() ?: Feature.values().map { it.nameStr }.toSet())
        .apply()
}
