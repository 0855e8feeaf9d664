/*
 * Handles user, SDK tracking and app lifecycle state changes for the push module of one SDK
 * instance. A companion cache keeps one observer per instance id. The observer is built through a
 * component factory on first setup and removed when the SDK is de-initialised. Each onStateChange
 * logs the state it receives, acts only on the states it handles, and sends the work through
 * handleStateTask, which runs it inline or hands it to the instance's task handler based on the
 * state's async flag. Throwables are caught and logged, so a failing handler does not reach the
 * caller.
 */
package com.moengage.pushbase.internal.observers

import android.content.Context
import com.moengage.campaigns.core.internal.observers.SdkComponentFactory
import com.moengage.core.internal.cache.CachedInstanceProvider
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.core.internal.notifier.model.TaskData
import com.moengage.core.internal.notifier.model.TaskType
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingState
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateData
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateObserver
import com.moengage.core.internal.notifier.userstate.UserState
import com.moengage.core.internal.notifier.userstate.UserStateData
import com.moengage.core.internal.notifier.userstate.UserStateObserver
import com.moengage.core.internal.storage.handleStorageConfigurationChange
import com.moengage.pushbase.internal.PushBaseInstanceProvider
import com.moengage.pushbase.internal.clearData
import com.moengage.pushbase.internal.permission.PermissionHandler
import com.moengage.pushbase.internal.repository.local.DatabaseMigrationHandler

/**
 * Holds the context and instance that every state handler below uses for clearing data, migrating
 * storage and checking permissions.
 */
internal class PushBaseStateObserver(private val context: Context, private val sdkInstance: SdkInstance) :
    AppStateObserver, SdkTrackingStateObserver, UserStateObserver {

    companion object {
        /**
         * Keyed by instance id, so each SDK instance has at most one cached push state observer.
         */
        private val instanceCache = CachedInstanceProvider<PushBaseStateObserver>()

        fun removeInstance(instanceId: String) {
            instanceCache.removeInstance(instanceId)
        }

        fun setupStateObserver(context: Context, sdkInstance: SdkInstance) {
            sdkInstance.logger.log { "PushBase_9.7.0_PushBaseStateObserver setupStateObserver() : Will register observer." }
            // The factory block runs only when no observer is cached for this id, so repeated
            // setup calls reuse the existing observer.
            instanceCache.getOrPut(sdkInstance.instanceMeta.instanceId) {
                SdkComponentFactory(context, sdkInstance, 7).invoke() as PushBaseStateObserver
            }
        }
    }

    // Runs the block directly, or as a runnable on the SDK's task handler when asked to handle it async.
    private fun handleStateTask(shouldHandleAsync: Boolean, block: () -> Unit) {
        val taskType = TaskType.SUBMIT_RUNNABLE
        val taskData = TaskData.EmptyTaskData()
        // When async handling is not requested, the block runs on the caller's thread and the task
        // handler is never touched.
        if (!shouldHandleAsync) {
            block()
            return
        }
        when (taskType) {
            TaskType.SUBMIT_JOB -> {
                val jobData = taskData as TaskData.JobTaskData
                sdkInstance.taskHandler.submit(Job(jobData.jobTag, jobData.isSingleInstanceJob, Runnable { block() }))
            }

            TaskType.SUBMIT_RUNNABLE -> {
                sdkInstance.taskHandler.submitRunnable(Runnable { block() })
            }

            TaskType.EXECUTE_JOB -> {
                val jobData = taskData as TaskData.JobTaskData
                sdkInstance.taskHandler.execute(Job(jobData.jobTag, jobData.isSingleInstanceJob, Runnable { block() }))
            }

            TaskType.EXECUTE_RUNNABLE -> {
                sdkInstance.taskHandler.executeRunnable(Runnable { block() })
            }
        }
    }

    override fun onStateChange(data: UserStateData) {
        try {
            sdkInstance.logger.log {
                "PushBase_9.7.0_PushBaseStateObserver onStateChange() : Received state: $data"
            }
            when (data.state) {
                // Unregistering a user, and both the start and completion of user deletion, wipe
                // the stored push data; every other user state is ignored.
                UserState.USER_UN_REGISTERED, UserState.USER_DELETION_COMPLETED, UserState.USER_DELETION_STARTED -> {
                    handleStateTask(data.shouldHandleAsync) {
                        clearData(context, sdkInstance)
                    }
                }

                else -> {
                    return
                }
            }
        } catch (ex: Throwable) {
            sdkInstance.logger.log(
                1,
                ex
            ) { "PushBase_9.7.0_PushBaseStateObserver onStateChange() : Exception" }
        }
    }

    override fun onStateChange(data: SdkTrackingStateData) {
        try {
            sdkInstance.logger.log {
                "PushBase_9.7.0_PushBaseStateObserver onStateChange() : Received state: $data"
            }
            when (data.state) {
                // Switching environments clears push data so data from the previous environment is
                // not kept.
                SdkTrackingState.SDK_ENVIRONMENT_SWITCHED -> {
                    handleStateTask(data.shouldHandleAsync) {
                        clearData(context, sdkInstance)
                    }
                }

                // Runs directly rather than through handleStateTask, so shouldHandleAsync is not
                // consulted for storage changes; the migration handler is passed for the database
                // work.
                SdkTrackingState.SDK_STORAGE_STATE_CHANGED -> {
                    handleStorageConfigurationChange(
                        context,
                        sdkInstance,
                        data,
                        "PushBase_9.7.0_PushBaseStateObserver",
                        DatabaseMigrationHandler()
                    )
                }

                SdkTrackingState.SDK_DE_INITIALISED -> {
                    handleStateTask(data.shouldHandleAsync) {
                        // The block may run later on the task handler's thread, where the outer
                        // try no longer applies, so it needs its own catch.
                        try {
                            sdkInstance.logger.log {
                                "PushBase_9.7.0_PushBaseStateObserver onStateChange() : Will handle sdk de initialise state."
                            }
                            // A missing flag falls back to false through the elvis operator, so
                            // the global observer is removed only when the flag is explicitly
                            // true.
                            val shouldDeInitialiseGlobalInstance: Boolean =
                                data.data.getBoolean("shouldDeInitialiseGlobalInstance") ?: false
                            if (shouldDeInitialiseGlobalInstance) {
                                GlobalPushBaseStateObserver.removeGlobalStateObserver()
                            }
                            // Removes both the instance-provider entry and this observer's cache
                            // entry, so a later setupStateObserver for the same id creates a fresh
                            // observer.
                            PushBaseInstanceProvider.removeInstance(sdkInstance.instanceMeta.instanceId)
                            removeInstance(sdkInstance.instanceMeta.instanceId)
                        } catch (ex: Throwable) {
                            sdkInstance.logger.log(
                                1,
                                ex
                            ) { "PushBase_9.7.0_PushBaseStateObserver onStateChange() : Exception" }
                        }
                    }
                }

                else -> {
                    return
                }
            }
        } catch (ex: Throwable) {
            sdkInstance.logger.log(
                1,
                ex
            ) { "PushBase_9.7.0_PushBaseStateObserver onStateChange() : Exception" }
        }
    }

    override fun onStateChange(data: AppStateData) {
        try {
            sdkInstance.logger.log {
                "PushBase_9.7.0_PushBaseStateObserver onStateChange() : Received state: $data"
            }
            when (data.state) {
                // Each move to the foreground rechecks the notification permission with a new
                // PermissionHandler; other app states return without work.
                AppState.APP_FOREGROUND -> {
                    handleStateTask(data.shouldHandleAsync) {
                        PermissionHandler(sdkInstance).checkNotificationPermissionState(context)
                    }
                }

                else -> {
                    return
                }
            }
        } catch (ex: Throwable) {
            sdkInstance.logger.log(
                1,
                ex
            ) { "PushBase_9.7.0_PushBaseStateObserver onStateChange() : Exception" }
        }
    }
}
