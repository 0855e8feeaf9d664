package com.moengage.pushbase.model

import android.os.Bundle

/**
 * Contains the payload for the self handled notification.
 *
 * @param [campaignId]  Unique identifier for each individual campaign.
 * @param [campaignAttributes] contains additional data associated with the campaign.
 * @param [payload] Bundle that contains MoEngage SDK specific data for the campaign.
 *
 */
class SelfHandledPayload(
    campaignId: String,
    campaignAttributes: CampaignAttributes,
    payload: Bundle
) : BaseNotificationPayload(campaignId, campaignAttributes, payload) {

    /**
     * Only the campaign id and the bundle are printed; campaignAttributes is left out of the text.
     */
    override fun toString() =
        "SelfHandledPayload(campaignId='$campaignId', payload=$payload)"
}
