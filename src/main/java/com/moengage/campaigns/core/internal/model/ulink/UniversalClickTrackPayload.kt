/*
 * Serializable click-tracking payload for universal links that pairs metadata and tracking data
 * under snake_case JSON keys.
 */
package com.moengage.campaigns.core.internal.model.ulink

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * debugMeta defaults to null, so its key may be absent when decoding.
 */
@Serializable
internal data class UniversalClickTrackPayload(
    @SerialName("meta_data")
    val metaData: UniversalLinkClickTrackMetaData,
    @SerialName("tracking_data")
    val trackingData: UniversalLinkClickTrackData,
    @SerialName("debug_meta")
    val debugMeta: JsonObject? = null
)
