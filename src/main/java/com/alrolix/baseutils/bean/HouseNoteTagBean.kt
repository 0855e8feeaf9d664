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
    var name: String?,
    /** Display order of the tag (ascending). */
    @SerializedName("sort")
    var sort: Int = 0
) : Serializable
