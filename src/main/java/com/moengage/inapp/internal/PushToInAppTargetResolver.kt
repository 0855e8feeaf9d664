package com.moengage.inapp.internal

import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.model.CampaignEntity
import com.moengage.inapp.internal.model.meta.InAppCampaign
import org.json.JSONObject

/**
 * Resolves which in-app campaigns are eligible for push-to-inapp pre-scheduling.
 *
 * Parses [CampaignEntity.metaPayload] for campaigns containing "PUSH_TO_INAPP", extracts
 * the source push campaign ID from the audience filter payload, maps each to its [InAppCampaign].
 *
 * Stateless, reusable, no internal mutable state.
 */
internal class PushToInAppTargetResolver(
    private val sdkInstance: SdkInstance,
) {

    /**
     * Maps sourcePushId to list of in-app campaigns eligible for pre-scheduling
     * when that push is delivered. Multiple in-apps can trigger on the same push.
     *
     * @param entities Entities from repository.
     * @param campaigns In-app campaigns, looked up by the entities' campaign ids.
     */
    fun resolve(
        entities: List<CampaignEntity>,
        campaigns: List<InAppCampaign>
    ): Map<String, List<InAppCampaign>> {
        // With no entities nothing can match, so the method returns without building the campaign
        // index.
        if (entities.isEmpty()) return emptyMap()

        // If several campaigns share an id, the last one in the list wins.
        val campaignById = campaigns.associateBy { it.campaignMeta.campaignId }
        val result = mutableMapOf<String, MutableList<InAppCampaign>>()

        for (entity in entities) {
            // An entity is skipped when it has no matching campaign.
            val campaign = campaignById[entity.campaignId] ?: continue
            // This substring check is a cheap filter that runs before JSON parsing. Only the exact
            // trigger_type check below decides eligibility.
            if (!entity.metaPayload.contains("PUSH_TO_INAPP")) continue

            try {
                val metaPayloadJson = JSONObject(entity.metaPayload)
                if (metaPayloadJson.optString("trigger_type") != "PUSH_TO_INAPP") {
                    continue
                }
                // Entities with no usable source push id are skipped rather than grouped under an
                // empty key.
                val sourcePushId = getCampaignIdFromPayload(metaPayloadJson) ?: continue

                // Several in-apps can share one source push id; they are kept in entity order.
                result.getOrPut(sourcePushId) { mutableListOf() }.add(campaign)
            } catch (t: Throwable) {
                // A malformed payload skips only its own entity; the remaining entities are still
                // resolved.
                sdkInstance.logger.log(LogLevel.ERROR, t) {
                    "${PushToInAppConstants.TAG} resolve(): Failed to parse meta payload for " +
                        "in-app campaign ${entity.campaignId}"
                }
            }
        }

        // The lists are copied to read-only lists, so callers cannot add to the groups after
        // resolution.
        return result.mapValues { it.value.toList() }
    }

    companion object {
        /**
         * Reads the first non-empty moe_campaign_id value with the "is" operator from the
         * metaPayload's audience filters.
         * This tells us which campaign the trigger depends on.
         */
        private fun getCampaignIdFromPayload(metaPayloadJson: JSONObject): String? {
            val filters = metaPayloadJson.optJSONObject("trigger")
                ?.optJSONObject("primary_condition")
                ?.optJSONObject("included_filters")
                ?.optJSONArray("filters") ?: return null
            for (filterIndex in 0 until filters.length()) {
                val attributeFilters = filters.optJSONObject(filterIndex)
                    ?.optJSONObject("attributes")
                    ?.optJSONArray("filters") ?: continue
                for (attributeIndex in 0 until attributeFilters.length()) {
                    val attributes = attributeFilters.optJSONObject(attributeIndex) ?: continue
                    // Both the attribute name and the "is" operator must match. Other operators on
                    // the same attribute are ignored.
                    val campaignId = if (attributes.optString("name") == "moe_campaign_id" &&
                        attributes.optString("operator") == "is"
                    ) {
                        // Because an empty value maps to null, scanning continues to later filters
                        // instead of returning "".
                        attributes.optString("value").takeIf { it.isNotEmpty() }
                    } else {
                        null
                    }
                    if (campaignId != null) return campaignId
                }
            }
            return null
        }

    }
}
