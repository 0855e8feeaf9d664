/*
 * Wraps the encryption settings in a serializable container whose default nests the encryption
 * default, so encryption starts off.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

@Serializable
data class StorageSecurityConfig(
    val storageEncryptionConfig: StorageEncryptionConfig
) {
    companion object {
        fun defaultConfig() = StorageSecurityConfig(
            storageEncryptionConfig = StorageEncryptionConfig.defaultConfig()
        )
    }
}
