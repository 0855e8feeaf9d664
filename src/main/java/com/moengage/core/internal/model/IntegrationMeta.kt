/*
 * Serializable record of an integration's type and version, both required strings.
 */
package com.moengage.core.internal.model

import kotlinx.serialization.Serializable

@Serializable
internal data class IntegrationMeta(
    val type: String,
    val version: String
)
