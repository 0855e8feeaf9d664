package com.moengage.inapp.internal.model.stats

import com.moengage.inapp.internal.serializers.CampaignStatsSerializer
import kotlinx.serialization.Serializable

/**
 * Where [reasons] is map of (reason, list of events)
 * key = reason
 * value = list of [InAppStatEvent] which contains timestamp and associated campaign ids.
 */
@Serializable(with = CampaignStatsSerializer::class)
data class CampaignStats(
    val reasons: MutableMap<String, MutableList<InAppStatEvent>> = mutableMapOf(),
)
