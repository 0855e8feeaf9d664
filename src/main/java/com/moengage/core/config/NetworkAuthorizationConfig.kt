/*
 * Serializable JWT authorization settings for network requests; the default factory turns both
 * flags off.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

@Serializable
data class NetworkAuthorizationConfig @JvmOverloads constructor(
    val isJwtEnabled: Boolean,
    val shouldEnableForAllUsers: Boolean = false
) {
    companion object {
        /**
         * JvmStatic lets Java call defaultConfig directly on the class.
         */
        @JvmStatic
        fun defaultConfig() = NetworkAuthorizationConfig(false, false)
    }
}
