/*
 * Holds small helpers for campaigns code. They turn an attribute map into event Properties, read
 * the current user's unique ID and identities from the core SDK, detect whether a spoken-feedback
 * accessibility service is running, and turn user-state change data into UserIdentifiers.
 */
package com.moengage.campaigns.core.internal.utils

import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.view.accessibility.AccessibilityManager

import com.moengage.campaigns.core.model.Identifiers
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.network.UserIdentifiers
import com.moengage.core.internal.notifier.userstate.UserState
import com.moengage.core.internal.notifier.userstate.UserStateData

internal fun attributesToProperties(attributes: Map<String, Any>, isInteractive: Boolean): Properties {
    return Properties().also { properties ->
        attributes.forEach {
            properties.addAttribute(it.key, it.value)
        }
        // Properties are interactive unless marked otherwise, so the flag is set only when
        // isInteractive is false.
        if (!isInteractive) properties.setNonInteractive()
    }
}

internal fun getIdentifiers(context: Context, sdkInstance: SdkInstance): Identifiers? {
    val uniqueId = CoreInternalHelper.getUserUniqueId(context, sdkInstance)
    val identities = CoreInternalHelper.getUserIdentities(context, sdkInstance)
    // Returns null only when there is no unique ID and the identities are null or empty. Either
    // one alone is enough to build Identifiers.
    if (uniqueId == null && (identities == null || identities.isEmpty())) return null
    return Identifiers(uniqueId, identities)
}

internal fun isTalkbackEnabled(context: Context): Boolean {
    return try {
        val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
        // A disabled accessibility manager, or any exception while querying it, yields false.
        // Otherwise the result is true when at least one enabled service gives spoken feedback.
        if (accessibilityManager.isEnabled) {
            accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN)
                .isNotEmpty()
        } else false
    } catch (throwable: Throwable) {
        Logger.print(1, throwable) { "isTalkbackEnabled: error" }
        false
    }
}

@Throws(IllegalStateException::class)
internal fun mapToUserIdentifiers(userStateData: UserStateData): UserIdentifiers {
    // Only identity-set, identity-updated and unique-ID-set states carry identifier data; every
    // other state falls through to the exception below.
    if (userStateData.state in arrayOf(
            UserState.USER_IDENTITY_SET,
            UserState.USER_IDENTITY_UPDATED,
            UserState.USER_UNIQUE_ID_SET
        )
    ) {
        // Reads the keys "uid", "identities" and "previousIdentities" from the state's data
        // bundle.
        return UserIdentifiers(
            userStateData.data.getString("uid"),
            userStateData.data.getMap("identities"),
            userStateData.data.getMap("previousIdentities")
        )
    }

    throw IllegalStateException("Cannot map data with ${userStateData.state} to UserIdentifiers")
}
