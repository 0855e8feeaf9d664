package com.moengage.core.internal.model.network.data

import com.moengage.core.internal.model.network.BaseRequest

/**
 * The request to add a device.
 *
 * @property requestId The request ID.
 * @property payload A [DeviceDataPayload] object containing the device data payload.
 */
internal class DeviceAddRequest(
    baseRequest: BaseRequest,
    val requestId: String,
    val payload: DeviceDataPayload,
) : BaseRequest(baseRequest)
