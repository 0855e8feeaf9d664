/*
 * Holds one property's tracking state for Gson, which reads the snake_case keys first and accepts
 * camelCase alternates for the claim, status and type fields.
 */
package com.alrolix.baseutils.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * propertyId has no annotation, so Gson maps it by its own field name.
 */
data class PropertyTrackBean(
        var propertyId: String?,
        @SerializedName(value = "is_claimed", alternate = ["isClaimed"])
        var isClaimed: Boolean,
        @SerializedName(value = "track_status", alternate = ["trackStatus"])
        var trackStatus: String?,
        @SerializedName(value = "track_type", alternate = ["trackType"])
        var trackType: String?,
        @SerializedName(value = "tracked")
        var tracked: Boolean
) : Serializable
