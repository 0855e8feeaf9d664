/*
 * Describes an in-app shown from a push and decides, through conflictsWith, whether an incoming
 * campaign clashes with it by template type and position.
 */
package com.moengage.inapp.internal.model.pushtoinapp

import com.moengage.inapp.model.enums.InAppPosition

/**
 * Represents an active/visible In-App notification that was triggered by a push (Push-to-In-App).
 */
internal data class ActivePushToInApp(
    val campaignId: String,
    val templateType: String,
    val position: InAppPosition?,
    val sourcePushCampaignId: String? = null
) {

    /**
     * Blocking means POP_UP or FULL_SCREEN, so an active POP_UP against an incoming FULL_SCREEN
     * conflicts, while one blocking and one non-blocking never do.
     */
    fun conflictsWith(
        incomingCampaignTemplateType: String,
        incomingCampaignPosition: InAppPosition?
    ): Boolean {
        val incomingIsBlocking =
            incomingCampaignTemplateType == "POP_UP" || incomingCampaignTemplateType == "FULL_SCREEN"
        val activeIsBlocking = templateType == "POP_UP" || templateType == "FULL_SCREEN"

        if (activeIsBlocking && incomingIsBlocking)
            return true

        if (!activeIsBlocking && !incomingIsBlocking) {
            // Two non-blocking campaigns clash only at the same position, and a null active
            // position never conflicts.
            if (position != null && position == incomingCampaignPosition)
                return true
        }
        return false
    }
}
