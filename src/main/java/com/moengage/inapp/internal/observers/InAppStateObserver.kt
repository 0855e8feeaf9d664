/*
 * Receives SDK tracking-state, app-state, user-state and action notifications for one SDK instance
 * and routes each to the in-app controller, triggered in-app handler or test in-app helper, all
 * fetched from InAppInstanceProvider on every call. Each notification carries shouldHandleAsync:
 * when false the work runs on the notifying thread, otherwise it is handed to
 * sdkInstance.taskHandler as a plain runnable or as a tagged Job. Observers are cached per
 * instance id in the companion provider; setupStateObserver creates one, and SDK de-initialisation
 * removes it together with the in-app instance state.
 */
package com.moengage.inapp.internal.observers

import android.content.Context
import com.moengage.campaigns.core.internal.observers.SdkComponentFactory
import com.moengage.core.internal.cache.CachedInstanceProvider
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.DataClearRequestTriggerPoint
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.action.Action
import com.moengage.core.internal.notifier.action.ActionData
import com.moengage.core.internal.notifier.action.ActionObserver
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.core.internal.notifier.model.TaskData
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingState
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateData
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateObserver
import com.moengage.core.internal.notifier.userstate.UserState
import com.moengage.core.internal.notifier.userstate.UserStateData
import com.moengage.core.internal.notifier.userstate.UserStateObserver
import com.moengage.core.internal.storage.handleStorageConfigurationChange
import com.moengage.core.internal.utils.emptyJsonObject
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.repository.local.DatabaseMigrationHandler
import com.moengage.inapp.internal.usersession.UserSessionChangeHandler

/**
 * Implementation for handling SDK, App, Action, User state changes.
 */
internal class InAppStateObserver(private val context: Context, private val sdkInstance: SdkInstance) :
    AppStateObserver,
    UserStateObserver,
    SdkTrackingStateObserver,
    ActionObserver {

    /**
     * Prefix for every log line written by an instance; the companion repeats the same literal
     * because it has no instance to read this field from.
     */
    private val tag = "InApp_10.3.0_InAppStateObserver"

    /**
     * Dispatches on the tracking state, and any state not listed is ignored. The try/catch logs at
     * level 1 instead of rethrowing, but it only covers work done on this thread; runnables
     * submitted by the helpers run later, outside it.
     */
    override fun onStateChange(data: SdkTrackingStateData) {
        try {
            sdkInstance.logger.log { "$tag onStateChange(): $data" }
            when (data.state) {
                SdkTrackingState.SDK_INITIALISED -> this.onSdkInitialised(data)

                SdkTrackingState.SDK_DE_INITIALISED -> this.onSdkDeInitialised(data)

                SdkTrackingState.SDK_ENVIRONMENT_SWITCHED -> this.handleEnvironmentSwitch(data)

                SdkTrackingState.SDK_STORAGE_STATE_CHANGED -> {
                    // Storage configuration changes go to the core helper with a new
                    // DatabaseMigrationHandler, always on this thread because shouldHandleAsync is
                    // not checked for this state.
                    handleStorageConfigurationChange(
                        context,
                        sdkInstance,
                        data,
                        tag,
                        DatabaseMigrationHandler()
                    )
                }

                else -> {
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag onStateChange(): " }
        }
    }

    /**
     * Handles only foreground and background; other app states do nothing. Exceptions thrown on
     * this thread are logged at level 1.
     */
    override fun onStateChange(data: AppStateData) {
        try {
            sdkInstance.logger.log {
                "$tag onStateChange $data"
            }
            when (data.state) {
                AppState.APP_FOREGROUND -> {
                    // On foreground the triggered in-app handler's onAppOpen follows the async
                    // flag.
                    if (!data.shouldHandleAsync) {
                        InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance).onAppOpen()
                    } else {
                        sdkInstance.taskHandler.submitRunnable {
                            InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance).onAppOpen()
                        }
                    }
                    // The controller's onAppOpen runs on this thread whatever the flag says, so in
                    // the async case it can run before the triggered handler's onAppOpen, which
                    // waits on the task handler.
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).onAppOpen(context)
                }

                // On background only the controller is told, either inline or through the task
                // handler.
                AppState.APP_BACKGROUND -> {
                    if (!data.shouldHandleAsync) {
                        InAppInstanceProvider.getControllerForInstance(sdkInstance).onAppBackground(
                            context
                        )
                    } else {
                        sdkInstance.taskHandler.submitRunnable {
                            InAppInstanceProvider.getControllerForInstance(sdkInstance).onAppBackground(context)
                        }
                    }
                }

                else -> {}
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$tag onStateChange "
            }
        }
    }

    /**
     * Unlike the other entry points, this handler has no try/catch, so an exception thrown on this
     * thread reaches the caller of onStateChange.
     */
    override fun onStateChange(data: UserStateData) {
        sdkInstance.logger.log { "$tag onUserStateChange(): $data" }
        when (data.state) {
            // Logout start is passed to the controller's onLogout, gated by the async flag.
            UserState.LOGOUT_STARTED -> {
                if (!data.shouldHandleAsync) {
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).onLogout(context)
                } else {
                    sdkInstance.taskHandler.submitRunnable {
                        InAppInstanceProvider.getControllerForInstance(sdkInstance).onLogout(context)
                    }
                }
            }

            // Logout completion always runs on this thread and passes the full state data on to
            // the controller.
            UserState.LOGOUT_COMPLETED -> {
                InAppInstanceProvider.getControllerForInstance(sdkInstance).onLogoutComplete(context, data)
            }

            // Three identity events share one path, and each forwards the same data to the
            // controller's onUserStateChange.
            UserState.USER_IDENTITY_SET,
            UserState.USER_UNIQUE_ID_SET,
            UserState.USER_IDENTITY_UPDATED,
            -> {
                // Built on every call, but its tag and single-instance flag (false) are only read
                // when a Job is made in the async branch.
                val taskData = TaskData.JobTaskData(
                    "SYNC_IN_APP_META_TASK",
                    false
                )
                if (!data.shouldHandleAsync) {
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).onUserStateChange(context, data)
                } else {
                    val job = Job(taskData.jobTag, taskData.isSingleInstanceJob) {
                        InAppInstanceProvider.getControllerForInstance(sdkInstance).onUserStateChange(context, data)
                    }
                    // Identity jobs go through taskHandler.execute, while session jobs further
                    // down use taskHandler.submit.
                    sdkInstance.taskHandler.execute(job)
                }
            }

            // Session changes are handled by a new UserSessionChangeHandler for each notification;
            // no handler is kept between calls.
            UserState.SESSION_CHANGED -> {
                val taskData = TaskData.JobTaskData(
                    "HANDLE_SESSION_CHANGE_TASK",
                    false
                )
                if (!data.shouldHandleAsync) {
                    UserSessionChangeHandler().onSessionChanged(context, sdkInstance, data)
                } else {
                    val job = Job(taskData.jobTag, taskData.isSingleInstanceJob) {
                        val userSessionChangeHandler = UserSessionChangeHandler()
                        userSessionChangeHandler.onSessionChanged(context, sdkInstance, data)
                    }
                    // Runs the session job tagged HANDLE_SESSION_CHANGE_TASK through submit rather
                    // than execute.
                    sdkInstance.taskHandler.submit(job)
                }
            }

            // Deletion start asks the controller to sync and reset data with the DELETE_USER
            // trigger point; the matching completion state below clears data with the same trigger
            // point.
            UserState.USER_DELETION_STARTED -> {
                if (!data.shouldHandleAsync) {
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).syncAndResetData(
                        context, sdkInstance, DataClearRequestTriggerPoint.DELETE_USER
                    )
                } else {
                    sdkInstance.taskHandler.submitRunnable {
                        InAppInstanceProvider.getControllerForInstance(sdkInstance).syncAndResetData(
                            context, sdkInstance, DataClearRequestTriggerPoint.DELETE_USER
                        )
                    }
                }
            }

            // Deletion completion clears in-app data, inline or on the task handler.
            UserState.USER_DELETION_COMPLETED -> {
                if (!data.shouldHandleAsync) {
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).clearData(
                        context,
                        sdkInstance,
                        DataClearRequestTriggerPoint.DELETE_USER
                    )
                } else {
                    sdkInstance.taskHandler.submitRunnable {
                        InAppInstanceProvider.getControllerForInstance(sdkInstance).clearData(
                            context,
                            sdkInstance,
                            DataClearRequestTriggerPoint.DELETE_USER
                        )
                    }
                }
            }

            // Unregistration start syncs controller data and then batches and syncs test in-app
            // data, in the same order in both branches.
            UserState.USER_UN_REGISTRATION_STARTED -> {
                if (!data.shouldHandleAsync) {
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).syncData(context, sdkInstance)
                    InAppInstanceProvider.getTestInAppHelperForInstance(sdkInstance).batchAndSyncData(context)
                } else {
                    sdkInstance.taskHandler.submitRunnable {
                        InAppInstanceProvider.getControllerForInstance(sdkInstance).syncData(context, sdkInstance)
                        InAppInstanceProvider.getTestInAppHelperForInstance(sdkInstance).batchAndSyncData(context)
                    }
                }
            }

            // After unregistration, data is cleared with the UNREGISTER_USER trigger point.
            UserState.USER_UN_REGISTERED -> {
                if (!data.shouldHandleAsync) {
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).clearData(
                        context, sdkInstance, DataClearRequestTriggerPoint.UNREGISTER_USER
                    )
                } else {
                    sdkInstance.taskHandler.submitRunnable {
                        InAppInstanceProvider.getControllerForInstance(sdkInstance).clearData(
                            context, sdkInstance, DataClearRequestTriggerPoint.UNREGISTER_USER
                        )
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Only EVENT_TRACKED is acted on. Failures on this thread are logged, and
     * handleEventTrackedAction catches its own failures when it runs on the task handler.
     */
    override fun onAction(data: ActionData) {
        try {
            sdkInstance.logger.log { "$tag onAction() : $data" }
            when (data.action) {
                Action.EVENT_TRACKED -> {
                    if (!data.shouldHandleAsync) {
                        handleEventTrackedAction(data)
                    } else {
                        sdkInstance.taskHandler.submitRunnable {
                            handleEventTrackedAction(data)
                        }
                    }
                }

                else -> {}
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag onAction() : " }
        }
    }

    /**
     * The triggered handler is told first, then the controller starts any test in-app session.
     * Both branches have their own try/catch, because the submitted runnable runs outside the
     * caller's catch.
     */
    private fun onSdkInitialised(data: SdkTrackingStateData) {
        sdkInstance.logger.log {
            "$tag onSdkInitialised(): "
        }
        if (!data.shouldHandleAsync) {
            try {
                InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance).onSdkInitialised()
                InAppInstanceProvider.getControllerForInstance(sdkInstance).handleTestInAppSession(context)
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "$tag onSdkInitialised(): " }
            }
        } else {
            sdkInstance.taskHandler.submitRunnable {
                try {
                    InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance).onSdkInitialised()
                    InAppInstanceProvider.getControllerForInstance(sdkInstance).handleTestInAppSession(context)
                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e) {
                        "$tag onSdkInitialised(): "
                    }
                }
            }
        }
    }

    /**
     * Tears down per-instance state inline or on the task handler, with exceptions caught and
     * logged in both branches.
     */
    private fun onSdkDeInitialised(data: SdkTrackingStateData) {
        sdkInstance.logger.log {
            "$tag onSdkDeInitialised()"
        }
        if (!data.shouldHandleAsync) {
            try {
                // The comparison with true treats a false or absent flag the same way, so the
                // shared module cache and the global observer are cleared only when the flag is
                // explicitly true.
                if (data.data.getBoolean("shouldDeInitialiseGlobalInstance") == true) {
                    InAppModuleManager.clearCachedData()
                    GlobalInAppStateObserver.removeGlobalStateObserver()
                }
                // The in-app instance state and this observer's cache entry are then removed, so a
                // later setupStateObserver call for the same id builds a new observer.
                InAppInstanceProvider.removeInstance(sdkInstance.instanceMeta.instanceId)
                removeInstance(sdkInstance.instanceMeta.instanceId)
            } catch (e: Throwable) {
                sdkInstance.logger.log(1, e) { "$tag onSdkDeInitialised() : " }
            }
        } else {
            sdkInstance.taskHandler.submitRunnable {
                try {
                    if (data.data.getBoolean("shouldDeInitialiseGlobalInstance") == true) {
                        InAppModuleManager.clearCachedData()
                        GlobalInAppStateObserver.removeGlobalStateObserver()
                    }
                    InAppInstanceProvider.removeInstance(sdkInstance.instanceMeta.instanceId)
                    removeInstance(sdkInstance.instanceMeta.instanceId)
                } catch (e: Throwable) {
                    sdkInstance.logger.log(1, e) { "$tag onSdkDeInitialised() : " }
                }
            }
        }
    }

    /**
     * Builds an Event from the action payload and asks the triggered handler to show a matching
     * in-app, logging and swallowing any failure.
     */
    private fun handleEventTrackedAction(data: ActionData) {
        try {
            // When remote config marks the in-app module as disabled, the event is dropped before
            // any parsing.
            if (!sdkInstance.remoteConfig.moduleStatus.isInAppEnabled) {
                sdkInstance.logger.log { "$tag onAction() : InApp module not enabled" }
                return
            }
            // A missing eventName throws IllegalArgumentException, which the catch below logs.
            // Missing attributes and datapoint fall back to empty JSON objects, and a missing time
            // becomes -1, so a payload holding only eventName "x" yields an Event with empty
            // attributes, the string form of an empty datapoint and time -1.
            val event = Event(
                data.data.getString("eventName")
                    ?: throw IllegalArgumentException("Event name as null not eligible for evaluation"),
                data.data.getJsonObject("eventAttributes", emptyJsonObject()),
                data.data.getJsonObject("datapoint", emptyJsonObject()).toString(),
                data.data.getLong("time", -1L)
            )
            val inappHandler = InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance)
            inappHandler.showTriggeredInAppIfPossible(event)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "$tag onAction() : " }
        }
    }

    /**
     * Clears in-app data with the ENVIRONMENT_SWITCH trigger point. There is no catch here; on the
     * inline path, errors are logged by the caller's try/catch.
     */
    private fun handleEnvironmentSwitch(data: SdkTrackingStateData) {
        if (!data.shouldHandleAsync) {
            InAppInstanceProvider.getControllerForInstance(sdkInstance).clearData(
                context, sdkInstance, DataClearRequestTriggerPoint.ENVIRONMENT_SWITCH
            )
        } else {
            sdkInstance.taskHandler.submitRunnable {
                InAppInstanceProvider.getControllerForInstance(sdkInstance).clearData(
                    context, sdkInstance, DataClearRequestTriggerPoint.ENVIRONMENT_SWITCH
                )
            }
        }
    }

    companion object {
        /**
         * One cached observer per SDK instance id, shared by setupStateObserver and
         * removeInstance.
         */
        private val instanceProvider = CachedInstanceProvider<InAppStateObserver>()

        /**
         * Ensures an observer exists for the instance id and returns nothing.
         */
        fun setupStateObserver(
            context: Context,
            sdkInstance: SdkInstance
        ) {
            sdkInstance.logger.log {
                "InApp_10.3.0_InAppStateObserver setupStateObserver(): "
            }
            // getOrPut builds an observer only when none is cached for this id, so repeated calls
            // with the same instance keep the first one. The factory result is cast with as, so a
            // result of any other type throws ClassCastException.
            instanceProvider.getOrPut(sdkInstance.instanceMeta.instanceId) {
                SdkComponentFactory(context, sdkInstance, 2).invoke() as InAppStateObserver
            }
        }

        /**
         * Remove the instance from the provider.
         *
         * @param instanceId The instance ID of the SDK.
         */
        fun removeInstance(instanceId: String) {
            // Drops the cached observer for this id; the de-initialisation handler calls this
            // after removing the in-app instance state.
            instanceProvider.removeInstance(instanceId)
        }
    }
}
