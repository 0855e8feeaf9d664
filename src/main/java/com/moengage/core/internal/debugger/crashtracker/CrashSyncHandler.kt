/*
 * Uploads stored crash traces for one SDK instance, with one handler per instance id held in a
 * shared cache. syncPendingCrashLogsAsync queues syncPendingCrashLogs as a job on the instance's
 * task handler. The sync reads stored crashes in batches, wraps each crash as a "crash" remote log
 * with device metadata, and sends the batch. A successful batch is recorded as synced and removed
 * from pending storage; a failed batch ends the loop and leaves the remaining crashes stored.
 */
package com.moengage.core.internal.debugger.crashtracker

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.cache.CachedInstanceProvider
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.logging.LogData
import com.moengage.core.internal.model.logging.RemoteLog
import com.moengage.core.internal.model.logging.RemoteMessage
import com.moengage.core.internal.utils.appState
import com.moengage.core.internal.utils.currentMillis
import com.moengage.core.internal.utils.deviceManufacturer
import com.moengage.core.internal.utils.getDeviceModel
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class CrashSyncHandler private constructor(
    private val context: Context,
    private val sdkInstance: SdkInstance,
) {
    companion object {
        private val instanceCache = CachedInstanceProvider<CrashSyncHandler>()

        internal fun getInstance(context: Context, sdkInstance: SdkInstance): CrashSyncHandler {
            // The same instance id always yields the same handler, so the lock in
            // syncPendingCrashLogs serializes syncs per instance; the context from the first call
            // is the one kept.
            return instanceCache.getOrPut(sdkInstance.instanceMeta.instanceId) {
                CrashSyncHandler(context, sdkInstance)
            }
        }

        internal fun removeInstance(instanceId: String) {
            instanceCache.removeInstance(instanceId)
        }

        @VisibleForTesting
        internal fun clearCache() {
            instanceCache.clear()
        }
    }

    @WorkerThread
    internal fun syncPendingCrashLogs() {
        try {
            sdkInstance.logger.log { "Crash Tracker: syncPendingCrashLogs()" }
            // Locking on this handler keeps two queued syncs of the same instance from reading and
            // sending the same batch at once.
            synchronized(this) {
                if (sdkInstance.remoteConfig.crashTrackerConfig.status.not()) {
                    sdkInstance.logger.log { "Crash Tracker: triggerSync(): Crash Tracking is not enabled." }
                    return
                }
                val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                while (true) {
                    // The loop runs in batches of 30 until a read comes back empty; if each sent
                    // batch is removed, 65 stored crashes go out as 30, 30 and 5.
                    val crashData = repository.getCrashData(30)
                    if (crashData.isEmpty()) {
                        sdkInstance.logger.log { "Crash Tracker: triggerSync(): Sync completed." }
                        break
                    }
                    val logs = crashData.map {
                        // The log time is the upload time; the crash's own time is carried in the
                        // meta data as crashTime.
                        RemoteLog(
                            "crash",
                            currentMillis().toString(),
                            RemoteMessage(
                                "",
                                getCrashLogData(it.crashId, it.time.toString()),
                                it.trace,
                            )
                        )
                    }
                    val isSuccess = repository.syncLogs(logs)
                    if (isSuccess) {
                        // The batch is recorded as synced before it is deleted, so the hash check
                        // in saveCrashTrace can still recognize these crashes once they leave
                        // pending storage.
                        repository.saveSyncedCrashData(crashData)
                        repository.deleteSyncedCrashes(crashData)
                    } else {
                        sdkInstance.logger.log { "Crash Tracker: triggerSync(): Failed to sync crash log." }
                        // Stopping on failure keeps the loop from rereading and resending the same
                        // unsent batch; those crashes wait for the next sync.
                        break
                    }
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "Crash Tracker: triggerSync(): " }
        }
    }

    internal fun syncPendingCrashLogsAsync() {
        try {
            sdkInstance.logger.log { "Crash Tracker: syncPendingCrashLogsAsync()" }
            sdkInstance.taskHandler.execute(
                Job(
                    "TAG_SYNC_CRASH_LOG",
                    true,
                    ::syncPendingCrashLogs
                )
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "Crash Tracker: syncPendingCrashLogsAsync(): " }
        }
    }

    /**
     * Builds a single "meta" entry whose JSON holds the crash id, the crash time as text, and the
     * device manufacturer and model; appState is read when the sync runs, not when the crash
     * happened.
     */
    @VisibleForTesting
    internal fun getCrashLogData(crashId: String, crashTime: String): List<LogData> =
        listOf(
            LogData(
                "meta",
                buildJsonObject {
                    put("crashId", crashId)
                    put("crashTime", crashTime)
                    put("manufacturer", deviceManufacturer())
                    put("model", getDeviceModel())
                    put("appState", appState)
                }.toString()
            )
        )
}
