/*
 * Serializable list of integration entries, used as the optional meta part of ConfigPayload.
 */
package com.moengage.core.internal.model.network.config

import com.moengage.core.internal.model.IntegrationMeta
import kotlinx.serialization.Serializable

@Serializable
internal data class ConfigMeta(val integrations: List<IntegrationMeta>)
