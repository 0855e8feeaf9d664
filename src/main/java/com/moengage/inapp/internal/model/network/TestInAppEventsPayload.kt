/*
 * Bundles a campaign id, attribute and query-parameter objects, an events array, an optional
 * Android campaign path and metadata into one serializable payload.
 */
package com.moengage.inapp.internal.model.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * Three properties take explicit SerialName keys; the rest serialize under their Kotlin names.
 */
@Serializable
internal data class TestInAppEventsPayload(
    val campaignId: String,
    @SerialName("moe_cid_attr") val cidAttributes: JsonObject,
    val events: JsonArray,
    @SerialName("campaign_path_android") val campaignPath: JsonObject? = null,
    @SerialName("query_params") val queryParams: JsonObject,
    val meta: TestInAppMetaData
)
