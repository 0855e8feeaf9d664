/*
 * Serializable request body holding an optional JSON object of identifiers, null by default.
 */
package com.moengage.inapp.internal.model.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
data class TestCampaignRequest(
    val identifiers: JsonObject? = null
)
