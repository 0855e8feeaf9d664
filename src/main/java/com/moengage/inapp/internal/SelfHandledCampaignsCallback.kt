/*
 * Wraps the two ways a caller can receive self-handled campaign results: a success and failure
 * callback pair, or a single availability listener.
 */
package com.moengage.inapp.internal

import com.moengage.core.listeners.FailureCallback
import com.moengage.core.listeners.SuccessCallback
import com.moengage.inapp.listeners.SelfHandledCampaignsAvailableListener
import com.moengage.inapp.model.SelfHandledCampaignsData

internal sealed class SelfHandledCampaignsCallback {
    data class Callbacks(
        val onSuccess: SuccessCallback<SelfHandledCampaignsData>,
        val onFailure: FailureCallback
    ) : SelfHandledCampaignsCallback()

    data class Listener(val listener: SelfHandledCampaignsAvailableListener) : SelfHandledCampaignsCallback()
}
