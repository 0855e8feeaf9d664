package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 * Configuration to override base domain used for initializing the SDK.
 *
 * @property customBaseDomain to be used as the base domain. Once set cannot be updated.
 */
@Serializable
data class DomainConfig(
    val customBaseDomain: String
) {
    companion object {
        @JvmStatic
        fun defaultConfig() = DomainConfig("")
    }
}
