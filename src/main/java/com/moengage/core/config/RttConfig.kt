/*
 * Holds one serializable flag for background sync; unlike the push kit default, the factory turns
 * it on.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

@SuppressWarnings("ConstructorParameterNaming")
@Serializable
data class RttConfig(val isBackgroundSyncEnabled: Boolean) {

    companion object {
        @JvmStatic
        fun defaultConfig() = RttConfig(isBackgroundSyncEnabled = true)
    }
}
