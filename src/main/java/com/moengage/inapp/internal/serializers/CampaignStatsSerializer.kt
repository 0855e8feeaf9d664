/*
 * Converts CampaignStats to and from a plain map of string keys to lists of InAppStatEvent, so the
 * stats are serialized as that map alone with no wrapping object. The descriptor comes from the
 * same map serializer, which keeps the encode and decode formats matched.
 */
package com.moengage.inapp.internal.serializers

import com.moengage.inapp.internal.model.stats.CampaignStats
import com.moengage.inapp.internal.model.stats.InAppStatEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object CampaignStatsSerializer : KSerializer<CampaignStats> {

    private val reasonsSerializer = MapSerializer(
        keySerializer = String.serializer(),
        valueSerializer = ListSerializer(InAppStatEvent.serializer())
    )

    override val descriptor: SerialDescriptor = CampaignStatsSerializer.reasonsSerializer.descriptor

    override fun deserialize(decoder: Decoder): CampaignStats {
        // The decoded lists and map are turned into mutable copies before they are handed to
        // CampaignStats.
        val reasons = decoder.decodeSerializableValue(reasonsSerializer)
            .mapValues { it.value.toMutableList() }
            .toMutableMap()

        return CampaignStats(reasons)
    }

    override fun serialize(encoder: Encoder, value: CampaignStats) {
        encoder.encodeSerializableValue(reasonsSerializer, value.reasons)
    }
}
