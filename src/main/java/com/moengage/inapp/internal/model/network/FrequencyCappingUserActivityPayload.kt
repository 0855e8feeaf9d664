/*
 * Defines the serializable body of a frequency-capping user activity call, mapping its fields to
 * the JSON keys "query_params", "identifiers" and "frequency_data".
 */
package com.moengage.inapp.internal.model.network

import com.moengage.core.internal.model.network.UserIdentifiers
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * userIdentifiers defaults to null, so callers may build the payload from query params and
 * frequency data alone.
 */
@Serializable
internal class FrequencyCappingUserActivityPayload(
    @SerialName("query_params") val queryParams: JsonObject,
    @SerialName("identifiers") val userIdentifiers: UserIdentifiers? = null,
    @SerialName("frequency_data") val frequencyCappingData: JsonObject
)
