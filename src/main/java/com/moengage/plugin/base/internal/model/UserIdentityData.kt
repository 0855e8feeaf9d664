/*
 * Wraps a map from string keys to JSON values, serialized under the key identity.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
internal data class UserIdentityData(val identity: Map<String, JsonElement>)
