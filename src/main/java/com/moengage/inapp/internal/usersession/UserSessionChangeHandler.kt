/*
 * Responds to a user session change by resetting the session-scoped frequency capping counts for
 * the current user, then marking the in-app controller so that a session-triggered in-app can be
 * shown. resetFrequencyCapping reads the capping settings and device-level frequency data from the
 * in-app repository. It replaces only the current user's entry, clears the stored session stats
 * and writes the whole map back with a fresh timestamp. onSessionChanged runs this reset first,
 * then wraps the controller steps in their own try so that a failure there is logged separately.
 */
package com.moengage.inapp.internal.usersession

import android.content.Context
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.userstate.UserStateData
import com.moengage.core.internal.utils.currentMillis
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.model.frequencycapping.DeviceLevelFrequencyData
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper
import com.moengage.inapp.internal.resetSessionFrequencyCappingStats

/**
 * Handles the behaviour to be initiated on session change.
 */
internal class UserSessionChangeHandler {

    /**
     * When user session changes, resets the session-scoped user frequency capping stats.
     */
    fun resetFrequencyCapping(context: Context, sdkInstance: SdkInstance) {
        sdkInstance.logger.log {
            "InApp_UserSessionChangeHandler resetFrequencyCapping(): resetting session frequency capping stats"
        }
        val inAppRepository = InAppInstanceProvider.getRepositoryForInstance(
            context,
            sdkInstance
        )

        // Without capping settings there is nothing to reset, so the method returns early; it does
        // the same when there is no stored data or no entry for the current user.
        val frequencyCappingSettings = inAppRepository.getFrequencyCappingSettings() ?: return

        val storedFrequencyData = inAppRepository.fetchStoredFrequencyCappingDeviceLevelData()
            ?: return

        val currentUserId = CoreInternalHelper.getCurrentUserId(
            context, sdkInstance
        )
        val currentUserFrequencyData = storedFrequencyData.deviceFrequency[currentUserId]
            ?: return

        // A mutable copy keeps the entries of other users unchanged while only the current user's
        // entry is replaced.
        val updatedDeviceFrequencyData = storedFrequencyData.deviceFrequency.toMutableMap()

        updatedDeviceFrequencyData[currentUserId] = resetSessionFrequencyCappingStats(
            sdkInstance, currentUserFrequencyData, frequencyCappingSettings
        )

        inAppRepository.clearSessionFrequencyCappingStats()

        sdkInstance.logger.log {
            "InApp_UserSessionChangeHandler resetFrequencyCapping(): updated frequency data $updatedDeviceFrequencyData"
        }

        // Every reset stamps the stored device-level data with the current time.
        inAppRepository.storeFrequencyCappingDeviceLevelData(
            DeviceLevelFrequencyData(currentMillis(), updatedDeviceFrequencyData)
        )
    }

    /**
     * Checks for pending session in-app to be shown on session change.
     */
    fun onSessionChanged(
        context: Context,
        sdkInstance: SdkInstance,
        data: UserStateData,
    ) {
        try {
            sdkInstance.logger.log { "InApp_UserSessionChangeHandler onSessionChanged(): $data" }
            sdkInstance.logger.log { "InApp_UserSessionChangeHandler onSessionChanged(): " }
            resetFrequencyCapping(context, sdkInstance)

            // This inner try keeps a controller failure from reaching the outer handler and gives
            // it its own log message.
            try {
                val inAppController = InAppInstanceProvider.getControllerForInstance(
                    sdkInstance
                )
                sdkInstance.logger.log {
                    "InApp_UserSessionChangeHandler onSessionChanged(): marking session changed on $inAppController"
                }
                // The flag is set and the test in-app event is tracked before any attempt to show
                // a session-triggered in-app.
                inAppController.setHasSessionChanged(hasSessionChanged = true)
                TestInAppEventHelper.trackSessionChangedEvent(sdkInstance)
                inAppController.showSessionTriggeredInAppIfPossible(context)
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) {
                    "InApp_UserSessionChangeHandler onSessionChanged(): Session " +
                        "triggered in-app could not be shown."
                }
            }

        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "InApp_UserSessionChangeHandler onSessionChanged():"
            }
        }
    }
}
