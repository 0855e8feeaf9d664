/*
 * Serializable retry count and retry reasons for a universal link click, stored under short JSON
 * keys.
 */
package com.moengage.campaigns.core.internal.model.ulink

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray

/**
 * Neither field has a default, so both keys are required when decoding.
 */
@Serializable
internal data class UniversalLinkClickDebugMetaData(
    @SerialName("r_c")
    val retryCount: Int,
    @SerialName("r_r")
    val retryReason: JsonArray,
)
