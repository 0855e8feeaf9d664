/*
 * Runs as a WorkManager worker that uploads the current user's frequency capping activity data for
 * one SDK instance. It reads the app id from the work input, looks up the matching SDK instance
 * and its in-app repository, and stops if capping settings are absent. Stored device-level data is
 * converted to the current user's JSON, which is synced only when shouldSyncFrequencyCappingData
 * allows it.
 */
package com.moengage.inapp.internal.work

import android.content.Context
import androidx.annotation.Keep
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.logger.Logger
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.toCurrentUserFrequencyDataAsJson
import com.moengage.inapp.internal.shouldSyncFrequencyCappingData

/**
 * Work task for syncing the user's frequency capping activity data.
 */
@Keep
internal class UserActivityFrequencyDataSyncWork(
    context: Context,
    private val parameters: WorkerParameters,
) : Worker(context, parameters) {

    private val tag = "InApp_10.3.0_UserActivityFrequencyDataSyncWork"

    override fun doWork(): Result {
        // Every exit path returns success, failures included, so WorkManager never retries this
        // work.
        return try {
            Logger.print { "$tag doWork() : will sync frequency capping user activity data" }
            // The app id passed under the moe_app_id input key selects which SDK instance to sync.
            val appId = parameters.inputData.getString("moe_app_id")

            if (appId == null) {
                Logger.print(1) { "$tag doWork() : Cannot sync, instance id not found, aborting" }
                return Result.success()
            }

            val sdkInstance = SdkInstanceManager.getInstanceForAppId(appId)

            sdkInstance ?: run {
                Logger.print(1) {
                    "$tag doWork() : Cannot sync, instance $appId not initialised, aborting"
                }
                return Result.success()
            }

            val repository = InAppInstanceProvider.getRepositoryForInstance(
                applicationContext, sdkInstance
            )

            val frequencyCappingSettings = repository
                .getFrequencyCappingSettings()

            if (frequencyCappingSettings == null) {
                sdkInstance.logger.log {
                    "$tag doWork(): Frequency capping settings disabled"
                }
                return Result.success()
            }

            val currentUserFrequencyData = toCurrentUserFrequencyDataAsJson(
                applicationContext, sdkInstance, repository.fetchStoredFrequencyCappingDeviceLevelData()
            )

            // If the converted data does not pass shouldSyncFrequencyCappingData, nothing is sent
            // and the work ends.
            if (!currentUserFrequencyData.shouldSyncFrequencyCappingData()) {
                sdkInstance.logger.log {
                    "$tag doWork(): Frequency capping settings disabled or no data to sync, aborting sync"
                }

                return Result.success()
            }

            repository.syncDeviceLevelFrequencyData(
                applicationContext, currentUserFrequencyData
            )
            sdkInstance.logger.log { "$tag doWork(): Sync completed successfully." }

            Result.success()
        } catch (throwable: Throwable) {
            // The exception is logged through the static logger because the SDK instance may not
            // have been resolved yet.
            Logger.print(1, throwable) { "$tag doWork(): " }
            Result.success()
        }
    }
}
