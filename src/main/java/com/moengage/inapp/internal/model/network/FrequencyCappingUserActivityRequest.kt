/*
 * Pairs a FrequencyCappingUserActivityPayload and device type with the shared BaseRequest data for
 * a frequency-capping user activity call.
 */
package com.moengage.inapp.internal.model.network

import com.moengage.core.internal.model.DeviceType
import com.moengage.core.internal.model.network.BaseRequest

internal class FrequencyCappingUserActivityRequest(
    baseRequest: BaseRequest,
    val payload: FrequencyCappingUserActivityPayload,
    val deviceType: DeviceType
) : BaseRequest(baseRequest)
