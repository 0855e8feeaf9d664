/*
 * Runs one background SDK job for a single SDK instance, chosen by an integer type fixed at
 * construction. Each run call branches on that type and looks up the controller, cache, repository
 * or helper for the held instance through the provider objects at that moment, so nothing is
 * resolved at construction. Types 0 to 8 match the private constants, and any other value flushes
 * logs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import android.content.Context
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.ViewBuilder
import com.moengage.inapp.internal.getCurrentState
import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData
import com.moengage.inapp.internal.repository.InAppRepository
import com.moengage.inapp.internal.tasks.AppOpenHandler
import com.moengage.inapp.internal.testinapp.TestInAppEventHelper

/**
 * Holds the context, the instance and the task type for one later run call.
 */
class SdkTaskRunnable(
    @JvmField val context: Context,
    @JvmField val sdkInstance: SdkInstance,
    @JvmField val taskType: Int,
) : Runnable {

    /**
     * Same fields with the first two parameters swapped.
     */
    constructor(sdkInstance: SdkInstance, context: Context, taskType: Int) :
        this(context, sdkInstance, taskType)

    /**
     * Only the test in-app branch catches errors; exceptions from every other branch reach
     * whatever executes this Runnable.
     */
    override fun run() {
        when (taskType) {
            TASK_TRACK_TEST_IN_APP_ACTIVITY_LAUNCHED -> {
                try {
                    val controller = InAppInstanceProvider.getControllerForInstance(sdkInstance)
                    // When the controller's meta sync has not succeeded, the test in-app meta
                    // cache is refreshed from the repository before the event is tracked.
                    if (controller.isMetaSyncSuccessful.not()) {
                        sdkInstance.logger.log {
                            "InApp_10.3.0_SdkTaskRunnable run() : Calling syncInAppMeta api, from sendAppOpenCallback"
                        }
                        val repository: InAppRepository =
                            InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                        InAppInstanceProvider.getCacheForInstance(sdkInstance).updateTestInAppMetaCache(repository)
                    }
                    sdkInstance.logger.log {
                        "InApp_10.3.0_SdkTaskRunnable run() : Track instant delivery event"
                    }
                    // The event state is read at run time through getCurrentState, not when the
                    // task was created.
                    TestInAppEventHelper.trackTestInAppEvent(
                        sdkInstance,
                        TestInAppEventTrackingData(
                            "ACTIVITY_LAUNCHED", eventState = getCurrentState(sdkInstance)
                        )
                    )
                } catch (e: Throwable) {
                    Logger.print(1, e) {
                        "InApp_10.3.0_SdkTaskRunnable run() : "
                    }
                }
            }
            TASK_TRACK_LOCALE -> {
                CoreInstanceProvider.getControllerForInstance(sdkInstance).trackLocale(context)
            }
            // Always reports the APP_BACKGROUND trigger with false as the last flag, and passes
            // the application context instead of the stored one.
            TASK_BATCH_AND_SYNC_DATA -> {
                ReportsManager
                    .batchAndSyncData(
                        context.applicationContext, sdkInstance, ReportSyncTriggerPoint.APP_BACKGROUND, false
                    )
            }
            TASK_IN_APP_SHOW_IF_POSSIBLE -> {
                InAppInstanceProvider.getControllerForInstance(sdkInstance).showInAppIfPossible(context)
            }
            TASK_IN_APP_SHOW_SESSION_CHANGE -> {
                // A new ViewBuilder is made on each run; none is kept between runs.
                ViewBuilder(context, sdkInstance).showSessionChangeInApp()
            }
            TASK_IN_APP_ON_APP_OPEN -> {
                AppOpenHandler(context, sdkInstance).onAppOpen()
            }
            TASK_IN_APP_SHOW_GENERAL -> {
                ViewBuilder(context, sdkInstance).showGeneralInApp()
            }
            TASK_IN_APP_BATCH_AND_SYNC_DATA -> {
                InAppInstanceProvider.getTestInAppHelperForInstance(sdkInstance).batchAndSyncData(context)
            }
            TASK_IN_APP_UPLOAD_STATS -> {
                InAppInstanceProvider.getDeliveryLoggerForInstance(sdkInstance).uploadStats(context)
            }
            else -> {
                // Any other task type flushes the pending remote logs.
                CoreInstanceProvider.getLogHandlerInstance(context, sdkInstance).flushLogs()
            }
        }
    }

    /**
     * Callers pass these values as taskType; they are private, so outside code must use the raw
     * integers.
     */
    companion object {
        private const val TASK_TRACK_TEST_IN_APP_ACTIVITY_LAUNCHED = 0
        private const val TASK_TRACK_LOCALE = 1
        private const val TASK_BATCH_AND_SYNC_DATA = 2
        private const val TASK_IN_APP_SHOW_IF_POSSIBLE = 3

        private const val TASK_IN_APP_SHOW_SESSION_CHANGE = 4
        private const val TASK_IN_APP_ON_APP_OPEN = 5
        private const val TASK_IN_APP_SHOW_GENERAL = 6
        private const val TASK_IN_APP_BATCH_AND_SYNC_DATA = 7
        private const val TASK_IN_APP_UPLOAD_STATS = 8
    }
}
