package com.moengage.campaigns.core.internal.model.ulink

import com.moengage.core.internal.model.network.BaseRequest

/**
 * This class holds the {@link BaseRequest} and additional data for universal click track network
 * request.
 *
 * @property [headers] headers required for network request.
 * @property [payload] payload to be sent to server.
 */
internal class UniversalLinkClickTrackRequestData(
    baseRequest: BaseRequest,
    val headers: Map<String, String>,
    val payload: UniversalClickTrackPayload,
) : BaseRequest(baseRequest)
