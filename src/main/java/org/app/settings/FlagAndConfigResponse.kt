/*
 * Serializable response with optional remote config and feature flag lists, both null when absent.
 */
package org.app.settings

import kotlinx.serialization.Serializable

@Serializable
data class FlagAndConfigResponse(
    val remoteConfig: List<RemoteConfigItem>? = null,
    val featureFlags: List<FeatureFlagItem>? = null,
)
