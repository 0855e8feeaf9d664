/*
 * Holds one serializable flag for push kit registration, which the default factory turns off.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

@SuppressWarnings("ConstructorParameterNaming")
@Serializable
data class PushKitConfig(val isRegistrationEnabled: Boolean) {

    companion object {
        @JvmStatic
        fun defaultConfig() = PushKitConfig(isRegistrationEnabled = false)
    }
}
