/*
 * Pairs InstanceMeta, serialized as accountMeta, with an arbitrary JSON body under data, which may
 * be null.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class PayloadData(
    @SerialName("accountMeta") val instanceMeta: InstanceMeta,
    @SerialName("data") val data: JsonElement?
)
