/*
 * Serializable enabled flag, carried in serialized form under the key isSdkEnabled.
 */
package com.moengage.core.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class SdkStatus(@SerialName("isSdkEnabled") val isEnabled: Boolean)
