package com.moengage.pushbase.model

import android.os.Bundle

/**
 * Base class for handling data for the notifications to be shown to the user.
 *
 * @param [campaignId] Unique identifier for each individual campaign.
 * @param [campaignAttributes] contains additional data associated with the campaign.
 * @param [payload] Additional custom data associated with the campaign.
 */
abstract class BaseNotificationPayload(
    val campaignId: String,
    val campaignAttributes: CampaignAttributes,
    val payload: Bundle
)
