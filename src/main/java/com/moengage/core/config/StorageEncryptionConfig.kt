/*
 * Serializable storage encryption switch, off by default; its factory lacks JvmStatic, so Java
 * calls it through Companion.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

@SuppressWarnings("ConstructorParameterNaming")
@Serializable
data class StorageEncryptionConfig(
    val isEncryptionEnabled: Boolean
) {
    companion object {
        fun defaultConfig() = StorageEncryptionConfig(false)
    }
}
