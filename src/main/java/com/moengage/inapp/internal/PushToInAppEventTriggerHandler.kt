package com.moengage.inapp.internal

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.enums.LifecycleType
import com.moengage.inapp.internal.model.meta.InAppCampaign
import com.moengage.inapp.internal.model.pushtoinapp.ActivePushToInApp
import com.moengage.inapp.internal.repository.InAppCache
import com.moengage.inapp.internal.repository.InAppGlobalCache

/**
 * Manages the single active push-to-inapp slot of an SDK instance and decides which
 * visible in-app campaigns an incoming push-to-inapp campaign displaces.
 */
internal class PushToInAppEventTriggerHandler(
    private val sdkInstance: SdkInstance,
) {

    /**
     * Returns the ids of the visible in-app campaigns that conflict with [incomingInAppCampaign]
     * and have to be dismissed for it. The incoming campaign itself is never part of the result.
     *
     * `activePushToInApp` is **not** mutated here.
     *
     * @param incomingInAppCampaign The incoming campaign that is about to show.
     * @param inAppVisibleCampaignSlots One slot per visible in-app campaign, each
     *        carrying campaignId/templateType/position.
     * @return The set of in-app campaign IDs that must be dismissed, or an empty set when nothing
     *   conflicts.
     */
    @VisibleForTesting
    internal fun campaignsToDismissForIncomingPushToInApp(
        incomingInAppCampaign: InAppCampaign,
        inAppVisibleCampaignSlots: Collection<ActivePushToInApp>,
    ): Set<String> {
        // With no visible campaigns there is nothing to compare, so the incoming campaign
        // displaces nothing.
        if (inAppVisibleCampaignSlots.isEmpty()) return emptySet()
        val incomingCampaignId = incomingInAppCampaign.campaignMeta.campaignId
        return inAppVisibleCampaignSlots
            .asSequence()
            .filter { it.campaignId != incomingCampaignId }
            .filter {
                // The conflict test runs on the visible slot against the incoming campaign's
                // template type and position, so the slot's own position may be null here.
                it.conflictsWith(
                    incomingInAppCampaign.campaignMeta.templateType,
                    incomingInAppCampaign.campaignMeta.position,
                )
            }
            .map { it.campaignId }
            .toSet()
    }

    /**
     * Returns the [ActivePushToInApp] currently occupying the slot **only if** it would actively block
     * [inAppCampaign]. Returns null otherwise.
     */
    internal fun getBlockingPushToInApp(inAppCampaign: InAppCampaign): ActivePushToInApp? {
        // Any failure to reach the cache counts as "no active push-to-inapp", so a broken cache
        // never blocks a campaign.
        val activePushToInApp = try {
            InAppInstanceProvider.getCacheForInstance(sdkInstance).activePushToInApp.get()
        } catch (t: Throwable) {
            null
        }
        return activePushToInApp?.takeIf {
            // A slot with a blank id or template type is treated as empty, and a campaign never
            // blocks itself.
            it.campaignId.isNotBlank() &&
                it.templateType.isNotBlank() &&
                it.campaignId != inAppCampaign.campaignMeta.campaignId &&
                it.conflictsWith(
                    inAppCampaign.campaignMeta.templateType,
                    inAppCampaign.campaignMeta.position,
                )
        }
    }

    /**
     * Determines which currently visible in-app campaigns should be dismissed
     * because [incomingCampaign] is about to show.
     *
     * Returns an empty list when:
     *  - [incomingCampaign] is not itself a known push-to-inapp.
     *  - No in-app campaign is visible for the instance.
     *  - The conflict set resolves to an empty set.
     *  - Any error occurs.
     */
    internal fun getCampaignsToDismissForIncoming(
        context: Context,
        incomingCampaign: InAppCampaign,
    ): List<InAppConfigMeta> {
        return try {
            val cache = InAppInstanceProvider.getCacheForInstance(sdkInstance)
            // Only a campaign present in the push-to-inapp cache may displace visible campaigns;
            // every other campaign leaves them alone.
            if (findCampaignById(cache, incomingCampaign.campaignMeta.campaignId) == null) return emptyList()

            val dismissable = InAppGlobalCache.getAllVisibleInAppForInstance(sdkInstance)
            if (dismissable.isEmpty()) return emptyList()

            val repository = InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            // The repository copy is preferred for template type and position. Without it the
            // template type falls back to the visible config and the position stays null.
            val inAppVisibleCampaignSlots = dismissable.map { (campaignId, inAppConfigMeta) ->
                val cachedCampaign = repository.getInAppCampaignById(campaignId)
                ActivePushToInApp(
                    campaignId = campaignId,
                    templateType = cachedCampaign?.campaignMeta?.templateType
                        ?: inAppConfigMeta.templateType,
                    position = cachedCampaign?.campaignMeta?.position,
                )
            }

            val idsToDismiss = campaignsToDismissForIncomingPushToInApp(
                incomingInAppCampaign = incomingCampaign,
                inAppVisibleCampaignSlots = inAppVisibleCampaignSlots,
            )
            if (idsToDismiss.isEmpty()) return emptyList()

            sdkInstance.logger.log {
                "${PushToInAppConstants.TAG} getCampaignsToDismissForIncoming: " +
                    "Incoming in-app: ${incomingCampaign.campaignMeta.campaignId}, " +
                    "dismissing visible in-app campaigns: $idsToDismiss"
            }

            // The result is taken from the visible map itself, so each dismissed id maps to
            // exactly one config entry.
            dismissable
                .filterKeys { it in idsToDismiss }
                .values
                .toList()
        } catch (t: Throwable) {
            // Every failure is logged and returns an empty list, so nothing is dismissed on error.
            sdkInstance.logger.log(LogLevel.ERROR, t) {
                "${PushToInAppConstants.TAG} getCampaignsToDismissForIncoming(): "
            }
            emptyList()
        }
    }

    /**
     * Marks the first push-to-inapp campaign in [eligibleCampaigns] as the active push-to-inapp.
     * Only campaigns that are push-to-inapp triggers are considered, and the slot is only taken
     * when no push-to-inapp is active yet.
     */
    @VisibleForTesting
    internal fun handlePushToInAppCampaignBatch(eligibleCampaigns: Map<InAppCampaign, Event>) {
        if (eligibleCampaigns.isEmpty()) return

        sdkInstance.logger.log {
            "${PushToInAppConstants.TAG} handleCampaignBatch(): Resolving push to inapp candidate."
        }

        val cache = InAppInstanceProvider.getCacheForInstance(sdkInstance)
        // Ids from every trigger key are merged into one set, and duplicates across keys collapse.
        val pushToInAppTriggerIds = cache.pushToInAppCampaigns.values.flatten().mapTo(mutableSetOf()) {
            it.campaignMeta.campaignId
        }
        if (pushToInAppTriggerIds.isEmpty()) {
            sdkInstance.logger.log {
                "${PushToInAppConstants.TAG} handleCampaignBatch(): No in-app campaign has event-based push-to-inapp trigger."
            }
            return
        }

        // The map's iteration order decides the winner, so only the first matching key counts when
        // several push-to-inapp campaigns arrive in one batch.
        val winningCampaign = eligibleCampaigns.keys
            .filter { it.campaignMeta.campaignId in pushToInAppTriggerIds }
            .firstOrNull()

        if (winningCampaign == null) {
            sdkInstance.logger.log {
                "${PushToInAppConstants.TAG} handleCampaignBatch(): No push to inapp candidate in current batch."
            }
            return
        }

        // The trigger key is the first cache key whose list holds this campaign, or null if none
        // does.
        val activePushToInAppSelection = ActivePushToInApp(
            campaignId = winningCampaign.campaignMeta.campaignId,
            templateType = winningCampaign.campaignMeta.templateType,
            position = winningCampaign.campaignMeta.position,
            pushToInAppCampaignTrigger = findCampaignKeyById(
                cache = cache,
                campaignId = winningCampaign.campaignMeta.campaignId,
            ),
        )
        val activePushToInAppRef = cache.activePushToInApp
        var isMarkedActive = false
        // The slot is taken only when it is null. If the compare fails and the slot is still null,
        // the loop tries again.
        while (true) {
            if (activePushToInAppRef.compareAndSet(null, activePushToInAppSelection)) {
                isMarkedActive = true
                break
            }
            // An existing occupant is never replaced.
            if (activePushToInAppRef.get() != null) break
        }

        sdkInstance.logger.log {
            "${PushToInAppConstants.TAG} handleCampaignBatch(): In-app campaign ${activePushToInAppSelection.campaignId} " +
                "marked as new active push to inapp: $isMarkedActive"
        }
    }

    /**
     * Clears the active push-to-inapp only if it was selected for [campaignId]
     * @param campaignId the in-app campaign id to match against the slot.
     * @return true if a matching slot was cleared.
     */
    internal fun releaseActivePushToInAppIfMatches(campaignId: String): Boolean {
        val activePushToInAppRef = InAppInstanceProvider
            .getCacheForInstance(sdkInstance)
            .activePushToInApp
        // The campaign id is checked before clearing, so a dismiss for another campaign leaves the
        // slot unchanged.
        val current = activePushToInAppRef.get() ?: return false
        if (current.campaignId != campaignId) return false

        while (true) {
            // Comparing against the snapshot means a slot replaced in the meantime is never
            // cleared by this call.
            if (activePushToInAppRef.compareAndSet(current, null)) return true
            val latest = activePushToInAppRef.get()
            // If the slot changed after the snapshot, the new occupant is kept and false is
            // returned.
            if (latest != current) return false
            // Otherwise: spurious failure, retry
        }
    }

    /**
     * Updates the active in-app slot when an in-app lifecycle event occurs.
     *
     * - [LifecycleType.SHOWN]: marks the shown campaign as the active push-to-inapp when it is a
     *   known push-to-inapp campaign.
     * - [LifecycleType.DISMISS]: clears the slot only when it matches this campaign.
     */
    internal fun updateActivePushToInAppOnLifecycle(
        inAppConfigMeta: InAppConfigMeta,
        lifecycleType: LifecycleType,
    ) {
        try {
            val cache = InAppInstanceProvider.getCacheForInstance(sdkInstance)

            when (lifecycleType) {
                LifecycleType.SHOWN -> {
                    // A shown campaign that is not a known push-to-inapp leaves the slot
                    // untouched.
                    val cachedCampaign = findCampaignById(
                        cache = cache,
                        campaignId = inAppConfigMeta.campaignId,
                    ) ?: return
                    val activePushToInApp = ActivePushToInApp(
                        campaignId = cachedCampaign.campaignMeta.campaignId,
                        templateType = cachedCampaign.campaignMeta.templateType,
                        position = cachedCampaign.campaignMeta.position,
                        pushToInAppCampaignTrigger = findCampaignKeyById(
                            cache = cache,
                            campaignId = cachedCampaign.campaignMeta.campaignId,
                        ),
                    )
                    // Unlike the batch path, SHOWN overwrites whatever occupies the slot, because
                    // the shown campaign is the one now on screen.
                    cache.activePushToInApp.set(activePushToInApp)
                    sdkInstance.logger.log {
                        "${PushToInAppConstants.TAG} updateActivePushToInAppOnLifecycle(): Marked ${activePushToInApp.campaignId} " +
                            "as active push-to-inapp. pushToInAppCampaignTrigger=${activePushToInApp.pushToInAppCampaignTrigger}"
                    }
                }

                LifecycleType.DISMISS -> {
                    val matched = releaseActivePushToInAppIfMatches(inAppConfigMeta.campaignId)
                    sdkInstance.logger.log {
                        "${PushToInAppConstants.TAG} updateActivePushToInAppOnLifecycle(): Dismiss lifecycle for ${inAppConfigMeta.campaignId}. " +
                            "clearedMatchingSlot: $matched."
                    }
                }
            }
        } catch (t: Throwable) {
            // Lifecycle errors are only logged, so a failed update never reaches the caller.
            sdkInstance.logger.log(LogLevel.ERROR, t) {
                "${PushToInAppConstants.TAG} updateActivePushToInAppOnLifecycle(): "
            }
        }
    }

    private fun findCampaignKeyById(
        cache: InAppCache,
        campaignId: String,
    ): String? {
        // When the campaign sits under several keys, the key that comes first in iteration order
        // is returned.
        return cache.pushToInAppCampaigns.entries
            .firstOrNull { (_, campaigns) ->
                campaigns.any { it.campaignMeta.campaignId == campaignId }
            }
            ?.key
    }

    companion object {
        private fun findCampaignById(
            cache: InAppCache,
            campaignId: String,
        ): InAppCampaign? {
            // The lookup searches across all trigger keys and returns the first campaign whose id
            // matches, whichever key it is under.
            return cache.pushToInAppCampaigns.asSequence()
                .flatMap { it.value.asSequence() }
                .firstOrNull { it.campaignMeta.campaignId == campaignId }
        }
    }
}
