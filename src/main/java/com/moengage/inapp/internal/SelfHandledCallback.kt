package com.moengage.inapp.internal

import com.moengage.core.listeners.FailureCallback
import com.moengage.core.listeners.SuccessCallback
import com.moengage.inapp.listeners.SelfHandledAvailableListener
import com.moengage.inapp.model.SelfHandledCampaignData

/**
 * Represents the available callback options for a self-handled campaign.
 */
internal sealed class SelfHandledCallback {

    /**
     * Represents a listener for a self-handled campaign.
     */
    data class Listener(val listener: SelfHandledAvailableListener) : SelfHandledCallback()

    /**
     * Represents callbacks for a self-handled campaign.
     */
    data class Callbacks(
        val onSuccess: SuccessCallback<SelfHandledCampaignData>,
        val onFailure: FailureCallback,
    ) : SelfHandledCallback()
}
