/*
 * Records universal link clicks for the default SDK instance, stores them through
 * GarviVoRepository and pushes them out with UniversalLinkSyncTask, retrying later when a click
 * fails. One handler is cached per instance ID, and the object's only mutable state is the retry
 * executor. The path runs handleIntent, then a background job that parses the moeq query parameter
 * and stores the click, then syncUniversalLinkClickData. handleClickFailure either deletes a click
 * that has been retried 1000 times or records the failure code in its debug meta and calls
 * scheduleRetry, which runs another sync 180 to 300 seconds later. onAppBackground cancels any
 * pending retry and syncs at once instead.
 */
package com.moengage.campaigns.core.internal.ulink

import android.content.Context
import android.net.Uri

import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread

import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickDebugMetaData
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkParams
import com.moengage.campaigns.core.internal.repository.GarviVoRepository
import com.moengage.core.MoEAppStateHelper
import com.moengage.core.internal.cache.CachedInstanceProvider
import com.moengage.core.internal.executor.ExecutorServiceType
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.executor.getThreadFactoryForInstance
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.meta.IntentMetaData
import com.moengage.core.internal.serializers.toJsonElement

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

import kotlinx.serialization.json.buildJsonArray

internal class UniversalLinkClickHandler private constructor(private val sdkInstance: SdkInstance) {

    /**
     * Created lazily by scheduleRetry and shut down by onAppBackground; scheduleRetry builds a new
     * one whenever this is null or already shut down.
     */
    private var retryExecutor: ScheduledExecutorService? = null

    internal companion object {
        /**
         * Handlers are keyed by instance ID, so each SDK instance shares one handler and its retry
         * executor.
         */
        private val instances = CachedInstanceProvider<UniversalLinkClickHandler>()

        /**
         * Returns the cached handler for this instance ID, creating and caching it on the first
         * call.
         */
        internal fun getInstance(sdkInstance: SdkInstance): UniversalLinkClickHandler =
            instances.getOrPut(sdkInstance.instanceMeta.instanceId) {
                UniversalLinkClickHandler(sdkInstance)
            }

        internal fun removeInstance(instanceId: String) = instances.removeInstance(instanceId)

        @VisibleForTesting
        internal fun clearInstances() = instances.clear()
    }

    @WorkerThread
    internal fun handleIntent(context: Context, intentMetaData: IntentMetaData) {
        try {
            // Clicks are tracked only for the default instance; other instances log and return
            // without storing anything.
            if (!sdkInstance.instanceMeta.isDefaultInstance) {
                sdkInstance.logger.log { "${sdkInstance.logFormatter}: Non Default instance. Skipping UL Click Track" }
                return
            }
            // The parsing, storing and syncing run as a job on the SDK task handler, so the
            // calling worker thread returns before the click is stored.
            sdkInstance.taskHandler.submit(
                Job("TAG_CAMPAIGNS_CORE_CLICK_TRACK_PROCESS_JOB_ID", false) {
                    // params is null when the intent has no data URI or no non-blank moeq
                    // parameter, but the click is still stored with its receive time.
                    val universalLinkClickMeta = UniversalLinkClickMeta(
                        params = getUniversalLinkParams(intentMetaData.intent.data),
                        receivedAt = System.currentTimeMillis()
                    )

                    sdkInstance.logger.log {
                        "${sdkInstance.logFormatter}: Click Uri: ${intentMetaData.intent.data}, Meta: $universalLinkClickMeta"
                    }

                    // The click is stored before the sync is requested, so a failed or skipped
                    // sync leaves the record in storage for a later sync.
                    GarviVoRepository.repository(sdkInstance, context)
                        .storeUniversalLinkClick(universalLinkClickMeta)

                    syncUniversalLinkClickData(context)
                }
            )
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "${sdkInstance.logFormatter}: Error in handling Intent with Intent: ${intentMetaData.intent}"
            }
        }
    }

    internal fun syncUniversalLinkClickData(context: Context) {
        try {
            sdkInstance.logger.log {
                "${sdkInstance.logFormatter}: Will try sync"
            }

            if (!sdkInstance.instanceMeta.isDefaultInstance) {
                sdkInstance.logger.log {
                    "${sdkInstance.logFormatter}: Non Default instance. Skipping UL Click Sync"
                }
                return
            }

            // The sync task runs as a separate job on the task handler; this method only queues it
            // and never waits for the result.
            sdkInstance.taskHandler.execute(
                Job("TAG_CAMPAIGNS_CORE_CLICK_TRACK_SYNC", true) {
                    UniversalLinkSyncTask(context, sdkInstance).run()
                }
            )
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "${sdkInstance.logFormatter}: Failed to sync Universal Link Click data"
            }
        }
    }

    internal fun onAppBackground(context: Context) {
        try {
            sdkInstance.logger.log {
                "${sdkInstance.logFormatter}: App is background, scheduledExecutor shutdown"
            }
            // shutdownNow drops any sync still waiting in the retry executor, and the sync below
            // runs at once. scheduleRetry refuses to schedule while the app is in the background,
            // so no new executor is made until a retry is requested in the foreground.
            retryExecutor?.shutdownNow()

            syncUniversalLinkClickData(context)
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "${sdkInstance.logFormatter}: On App Background failed."
            }
        }
    }

    @VisibleForTesting
    internal fun getUniversalLinkParams(uri: Uri?): UniversalLinkParams? {
        sdkInstance.logger.log { "${sdkInstance.logFormatter}: Will retrieve Params from Uri" }
        // For a query of "?moeq=abc" this returns UniversalLinkParams("abc"); a missing, empty or
        // whitespace-only moeq value, or a null URI, falls through to null.
        uri?.getQueryParameter("moeq")?.takeUnless { it.isBlank() }
            ?.let { payloadId ->
                sdkInstance.logger.log { "${sdkInstance.logFormatter}: PayloadId from URL: $payloadId" }
                return UniversalLinkParams(payloadId)
            }
        sdkInstance.logger.log { "${sdkInstance.logFormatter}: PayloadId not found in Uri" }
        return null
    }

    @VisibleForTesting
    internal fun getUpdatedDebugMeta(
        debugMeta: UniversalLinkClickDebugMetaData?,
        failureCode: Int
    ): UniversalLinkClickDebugMetaData {
        sdkInstance.logger.log {
            "${sdkInstance.logFormatter}: Update Debug Meta with DebugMeta: $debugMeta"
        }
        // With no earlier debug meta the count starts at 0 and the reason list starts empty, so
        // the first failure yields retryCount 1 and a list holding only that code.
        var retryCount = debugMeta?.retryCount ?: 0
        val retryReason = debugMeta?.retryReason?.toMutableList() ?: mutableListOf()

        // Keeps the list at five codes or fewer by dropping the oldest entry once five are held,
        // and this happens even when the code is already present. For example, [1,2,3,4,5] with
        // code 3 becomes [2,3,4,5], while the same list with code 6 becomes [2,3,4,5,6].
        if (retryReason.size == 5) retryReason.removeAt(0)
        // A code already in the list is not added again, so the list holds distinct codes in the
        // order they were first seen.
        if (!retryReason.contains(failureCode.toJsonElement())) {
            retryReason.add(failureCode.toJsonElement())
        }

        retryCount++
        return UniversalLinkClickDebugMetaData(
            retryCount = retryCount, retryReason = buildJsonArray {
                retryReason.forEach { add(it) }
            }
        )
    }

    internal fun handleClickFailure(
        context: Context,
        meta: UniversalLinkClickMeta,
        failureCode: Int
    ) {
        sdkInstance.logger.log {
            "${sdkInstance.logFormatter}: handleClickFailure: ${meta.id} failed. Failure Code: $failureCode"
        }
        val repository = GarviVoRepository.repository(sdkInstance, context)
        // The check uses the stored count before it is incremented. A click at 999 is updated to
        // 1000 and retried once more, and the next failure deletes it.
        if ((meta.debugMeta?.retryCount ?: 0) >= 1000) {
            sdkInstance.logger.log {
                "${sdkInstance.logFormatter}: handleClickFailure: ${meta.id} retried 1k times. Deleting"
            }
            repository.deleteUniversalLinkClick(meta.id)
            return
        }
        val latestDebugMeta = getUpdatedDebugMeta(meta.debugMeta, failureCode)
        sdkInstance.logger.log {
            "${sdkInstance.logFormatter}: Updating ${meta.id} click data with DebugMeta: $latestDebugMeta"
        }
        repository.updateUniversalLinkClick(
            meta.copy(
                debugMeta = latestDebugMeta
            )
        )
        // on sync error schedule data sync after some time
        scheduleRetry(context)
    }

    internal fun scheduleRetry(context: Context) {
        try {
            sdkInstance.logger.log { "${sdkInstance.logFormatter}: Schedule UL Retry Sync: " }
            if (!sdkInstance.instanceMeta.isDefaultInstance) {
                sdkInstance.logger.log { "${sdkInstance.logFormatter}: Not in default instance" }
                return
            }

            // No retry is scheduled while the app is in the background, which also keeps the
            // executor closed after onAppBackground.
            if (MoEAppStateHelper.isAppBackground()) {
                sdkInstance.logger.log { "${sdkInstance.logFormatter}: App is background can't retry." }
                return
            }

            retryExecutor.let {
                // A new executor is made when none exists yet or when onAppBackground has shut the
                // last one down, because a shut-down executor rejects new tasks.
                if (it == null || it.isShutdown) {
                    val threadFactory = getThreadFactoryForInstance(
                        "GarviVo-UniversalLinkClickRetrySync",
                        sdkInstance
                    )
                    // The when always takes the SCHEDULED_POOL branch, which gives a one-thread
                    // scheduled pool.
                    retryExecutor = when (ExecutorServiceType.SCHEDULED_POOL) {
                        ExecutorServiceType.UNRESTRICTED_POOL_SIZE -> Executors.newCachedThreadPool(threadFactory)
                        ExecutorServiceType.RESTRICTED_POOL_SIZE -> Executors.newFixedThreadPool(1, threadFactory)
                        ExecutorServiceType.SCHEDULED_POOL -> Executors.newScheduledThreadPool(1, threadFactory)
                    } as ScheduledExecutorService
                }
            }

            // The delay is picked uniformly in seconds from the inclusive range 180 to 300, so
            // each retry runs three to five minutes after the failure.
            val randomDelay = (180L..300L).random()
            sdkInstance.logger.log { "${sdkInstance.logFormatter}: Scheduling data sync after $randomDelay seconds" }
            retryExecutor?.schedule(
                Runnable { syncUniversalLinkClickData(context) },
                randomDelay,
                TimeUnit.SECONDS
            )
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "${sdkInstance.logFormatter}: Schedule Retry Error: "
            }
        }
    }
}
