/*
 * Bundles what a campaigns request needs: the shared BaseRequest data, the campaign list, screen
 * name, contexts, device type, user identifiers and query parameters.
 */
package com.moengage.inapp.internal.model.network

import com.moengage.core.internal.model.DeviceType
import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.core.internal.utils.JsonObjectBuilder
import com.moengage.inapp.internal.model.meta.InAppCampaign
import kotlinx.serialization.json.JsonObject

/**
 * campaigns and contexts default to empty, so a caller need only pass baseRequest, screenName,
 * deviceType, userIdentifiers and queryParams, which is handed to BaseRequest's constructor.
 */
internal class CampaignsRequest(
    baseRequest: BaseRequest,
    val campaigns: List<InAppCampaign> = emptyList(),
    val screenName: String,
    val contexts: Set<String> = emptySet(),
    val deviceType: DeviceType,
    val userIdentifiers: JsonObject,
    val queryParams: JsonObjectBuilder,
) : BaseRequest(baseRequest)
