package com.moengage.core.internal.model.network.data

import com.moengage.core.internal.model.TokenState

/**
 * The response structure for a device add request.
 *
 * @property isSuccess A boolean indicating whether the device was successfully added.
 * @property tokenState The current [TokenState] of the device token, or null.
 */
internal data class DeviceAddResponse(
    val isSuccess: Boolean,
    val tokenState: TokenState? = null
)
