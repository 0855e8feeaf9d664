/*
 * Gson maps the JSON keys avm and growth onto two string fields.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName

data class MapLayersBean(
    @SerializedName("avm")
    var avm: String,
    @SerializedName("growth")
    var growth: String
)
