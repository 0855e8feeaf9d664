/*
 * Serializable request body: queryParams is written under the JSON name query_params, and meta
 * stays null unless given.
 */
package com.moengage.core.internal.model.network.config

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class ConfigPayload(
    @SerialName("query_params")
    val queryParams: JsonObject,
    val meta: ConfigMeta? = null
)
