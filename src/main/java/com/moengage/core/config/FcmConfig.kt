package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 * A config class to configure the behaviour of the SDK for Firebase Cloud Messaging.
 *
 * @property isRegistrationEnabled Whether the SDK should automatically register the FCM push token.
 */
@Serializable
data class FcmConfig(
    val isRegistrationEnabled: Boolean
) {
    companion object {
        @JvmStatic
        fun defaultConfig() = FcmConfig(
            isRegistrationEnabled = true
        )
    }
}
