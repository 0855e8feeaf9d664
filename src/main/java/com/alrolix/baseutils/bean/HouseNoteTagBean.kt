package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A tag the user can put on house notes.
 */
data class HouseNoteTagBean(
    @SerializedName("id")
    var id: String?,
    @SerializedName("name")
    var name: String?
) : Serializable
