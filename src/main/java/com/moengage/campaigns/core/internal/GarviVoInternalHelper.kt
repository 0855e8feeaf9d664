/*
 * Builds the user identifiers from the core data layer, adding the stored previous identifiers
 * only when the repository's last identifier update is within the cache window.
 */
package com.moengage.campaigns.core.internal

import android.content.Context
import com.moengage.campaigns.core.internal.repository.GarviVoRepository
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.network.UserIdentifiers
import com.moengage.core.internal.utils.currentMillis

internal object GarviVoInternalHelper {

    /**
     * Returns the user identifiers, with the previous user identifiers mapped in if they were
     * updated within [PREVIOUS_IDENTIFIER_CACHE_DURATION].
     */
    fun getUserIdentifiers(
        context: Context,
        sdkInstance: SdkInstance
    ): UserIdentifiers {
        // True while the update time plus 900000 ms has not passed; for example, an update at
        // 1,000,000 with now at 1,800,000 gives 1,900,000 >= 1,800,000, so previous identifiers
        // are mapped.
        val shouldMapPreviousIdentifier = GarviVoRepository.repository(sdkInstance, context)
            .getUserIdentifierUpdateTime()
            .plus(PREVIOUS_IDENTIFIER_CACHE_DURATION) >= currentMillis()

        // copy keeps every other field of the core identifiers and only replaces
        // previousUserIdentity.
        return if (shouldMapPreviousIdentifier) com.moengage.core.internal.data.getUserIdentifiers(context, sdkInstance)
            .copy(
                previousUserIdentity = GarviVoRepository.repository(sdkInstance, context)
                    .getPreviousUserIdentifiers()
            )
        else
            com.moengage.core.internal.data.getUserIdentifiers(context, sdkInstance)
    }
}
