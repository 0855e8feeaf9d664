package com.moengage.core.config

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import kotlinx.serialization.Serializable

/**
 * Configuration for posted notifications.
 *
 * Use [smallIcon] and [largeIcon] property to set small and large icon in notification
 * respectively.
 *
 * Use [notificationColor] property to set color for the background of small icon in notification.
 *
 * Use [isMultipleNotificationInDrawerEnabled] flag to enable or disable group notifications.
 *
 * Use [isBuildingBackStackEnabled] flag to enable or disable back stack.
 *
 * Use [isLargeIconDisplayEnabled] flag to enable or disable large icon display.
 *
 * @param smallIcon DrawableRes of small icon.
 * @param largeIcon DrawableRes of large icon.
 * @param notificationColor ColorRes of background of small icon in notification.
 * @param isMultipleNotificationInDrawerEnabled Flag for group notifications.
 * @param isBuildingBackStackEnabled Flag for back stack.
 * @param isLargeIconDisplayEnabled Flag for large icon display.
 * @param isDirectPostingForHeadsUpEnabled Flag for direct posting of heads up notifications.
 */
@Serializable
data class NotificationConfig(
    @DrawableRes
    val smallIcon: Int = -1,
    @DrawableRes
    val largeIcon: Int = -1,
    @ColorRes
    val notificationColor: Int = -1,
    val isMultipleNotificationInDrawerEnabled: Boolean = false,
    val isBuildingBackStackEnabled: Boolean = true,
    val isLargeIconDisplayEnabled: Boolean = true,
    val isDirectPostingForHeadsUpEnabled: Boolean = false
) {

    /**
     * These overloads let Java callers pick an argument count. Each passes the primary
     * constructor's defaults as literals, so a changed default must be changed in every overload
     * too.
     */
    constructor(
        @DrawableRes smallIcon: Int,
        @DrawableRes largeIcon: Int
    ) : this(smallIcon, largeIcon, -1, false, true, true, false)

    /**
     * Back stack and large icon display stay on and heads-up direct posting stays off, matching
     * the primary defaults.
     */
    constructor(
        @DrawableRes smallIcon: Int,
        @DrawableRes largeIcon: Int,
        @ColorRes notificationColor: Int,
        isMultipleNotificationInDrawerEnabled: Boolean
    ) : this(
        smallIcon,
        largeIcon,
        notificationColor,
        isMultipleNotificationInDrawerEnabled,
        true,
        true,
        false
    )

    /**
     * Only overload that sets heads-up direct posting while keeping back stack and large icon
     * display on.
     */
    constructor(
        @DrawableRes smallIcon: Int,
        @DrawableRes largeIcon: Int,
        @ColorRes notificationColor: Int,
        isMultipleNotificationInDrawerEnabled: Boolean,
        isDirectPostingForHeadsUpEnabled: Boolean
    ) : this(
        smallIcon,
        largeIcon,
        notificationColor,
        isMultipleNotificationInDrawerEnabled,
        true,
        true,
        isDirectPostingForHeadsUpEnabled
    )

    /**
     * Direct posting of heads-up notifications stays off here; use the primary constructor to set
     * all seven.
     */
    constructor(
        @DrawableRes smallIcon: Int,
        @DrawableRes largeIcon: Int,
        @ColorRes notificationColor: Int,
        isMultipleNotificationInDrawerEnabled: Boolean,
        isBuildingBackStackEnabled: Boolean,
        isLargeIconDisplayEnabled: Boolean
    ) : this(
        smallIcon,
        largeIcon,
        notificationColor,
        isMultipleNotificationInDrawerEnabled,
        isBuildingBackStackEnabled,
        isLargeIconDisplayEnabled,
        false
    )

    companion object {
        // Lets Java call NotificationConfig.defaultConfig() without going through Companion.
        @JvmStatic
        fun defaultConfig(): NotificationConfig {
            // Takes every primary default, so it equals NotificationConfig() built in Kotlin.
            return NotificationConfig()
        }
    }
}
