/*
 * Serializable holder for a user's unique ID and its current and previous identity maps, written
 * under the JSON keys named by SerialName.
 */
package com.moengage.core.internal.model.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so input lacking any of these keys still decodes.
 */
@Serializable
internal data class UserIdentifiers(
    @SerialName("uid") val uniqueId: String? = null,
    @SerialName("user_identities") val userIdentity: Map<String, String>? = null,
    @SerialName("previous_identities") val previousUserIdentity: Map<String, String>? = null
)
