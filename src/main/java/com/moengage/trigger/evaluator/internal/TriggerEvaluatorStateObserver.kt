/*
 * Reacts to SDK tracking-state changes for one SdkInstance on behalf of the trigger evaluator. On
 * de-initialisation it removes the evaluator's cached instance and then this observer's own cache
 * entry. On a storage state change it delegates to handleStorageConfigurationChange with a
 * DatabaseMigrationHandler. The companion keeps one observer per instance id. setupStateObserver
 * builds one through SdkComponentFactory only when the id has no entry, and removeInstance drops
 * it, so a later setup for the same id gets a fresh observer.
 */
package com.moengage.trigger.evaluator.internal

import android.content.Context
import com.moengage.campaigns.core.internal.observers.SdkComponentFactory
import com.moengage.core.internal.cache.CachedInstanceProvider
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.model.TaskData
import com.moengage.core.internal.notifier.model.TaskType
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingState
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateData
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateObserver
import com.moengage.core.internal.storage.handleStorageConfigurationChange
import com.moengage.trigger.evaluator.internal.repository.local.DatabaseMigrationHandler

/**
 *
 * Observer for instances state changes to perform specific actions
 *
 * @param context Application context
 * @param sdkInstance instance the action to be performed for
 *
 * @see SdkTrackingStateObserver
 */
internal class TriggerEvaluatorStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance
) : SdkTrackingStateObserver {

    override fun onStateChange(data: SdkTrackingStateData) {
        try {
            sdkInstance.logger.log(message = { "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver onStateChange() : state changed" })
            // SDK_DE_INITIALISED and SDK_STORAGE_STATE_CHANGED are the only states handled; any
            // other state is ignored.
            when (data.state) {
                SdkTrackingState.SDK_DE_INITIALISED -> {
                    // Runs the de-initialisation inline or through the task handler
                    val taskType = TaskType.SUBMIT_RUNNABLE
                    val taskData = TaskData.EmptyTaskData()
                    // A synchronous state change removes the instances on the caller's thread and
                    // returns before any task is queued.
                    if (!data.shouldHandleAsync) {
                        deInitialise()
                        return
                    }
                    when (taskType) {
                        TaskType.SUBMIT_JOB -> {
                            val jobTaskData = taskData as TaskData.JobTaskData
                            val job = Job(jobTaskData.jobTag, jobTaskData.isSingleInstanceJob, Runnable { deInitialise() })
                            sdkInstance.taskHandler.submit(job)
                        }
                        TaskType.SUBMIT_RUNNABLE -> {
                            // taskType is fixed to SUBMIT_RUNNABLE above, so every async
                            // de-initialisation is queued here as a plain Runnable.
                            sdkInstance.taskHandler.submitRunnable(Runnable { deInitialise() })
                        }
                        TaskType.EXECUTE_JOB -> {
                            val jobTaskData = taskData as TaskData.JobTaskData
                            val job = Job(jobTaskData.jobTag, jobTaskData.isSingleInstanceJob, Runnable { deInitialise() })
                            sdkInstance.taskHandler.execute(job)
                        }
                        TaskType.EXECUTE_RUNNABLE -> {
                            sdkInstance.taskHandler.executeRunnable(Runnable { deInitialise() })
                        }
                    }
                }
                // Unlike de-initialisation, this path ignores shouldHandleAsync and always runs on
                // the calling thread. Any exception from it is caught by the outer catch below.
                SdkTrackingState.SDK_STORAGE_STATE_CHANGED -> {
                    handleStorageConfigurationChange(
                        context, sdkInstance,
                        data,
                        "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver",
                        DatabaseMigrationHandler()
                    )
                }
                else -> {
                }
            }
        } catch (e: Throwable) {
            // Exceptions are logged with the exception and not rethrown to whoever delivered the
            // state change.
            sdkInstance.logger.log(
                1, e,
                message = { "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver onStateChange() : failed" }
            )
        }
    }

    private fun deInitialise() {
        try {
            sdkInstance.logger.log(message = { "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver deInitialise() : SDK de-initialised, removing instance" })
            TriggerEvaluatorInstanceProvider.removeInstance(sdkInstance.instanceMeta.instanceId)
            // This calls the companion's removeInstance, which drops this observer from the per-id
            // cache. Both removals share one try block, so if the evaluator removal throws, the
            // observer entry stays cached.
            removeInstance(sdkInstance.instanceMeta.instanceId)
        } catch (e: Throwable) {
            sdkInstance.logger.log(
                1, e,
                message = { "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver deInitialise() : failed" }
            )
        }
    }

    internal companion object {
        /**
         * The cache lives in the companion, so it is shared by every observer in the process and
         * is keyed by instance id, one observer per SDK instance.
         */
        private val instanceProvider = CachedInstanceProvider<TriggerEvaluatorStateObserver>()

        fun removeInstance(instanceId: String) {
            instanceProvider.removeInstance(instanceId)
        }

        fun setupStateObserver(context: Context, sdkInstance: SdkInstance) {
            sdkInstance.logger.log(message = { "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver setupStateObserver() : " })
            // getOrPut runs the factory only when the id has no cached observer, so repeated setup
            // calls for the same instance register one observer. The factory result is cast to
            // this class, and any failure there is not caught in this method.
            instanceProvider.getOrPut(sdkInstance.instanceMeta.instanceId) {
                SdkComponentFactory(
                    context,
                    sdkInstance,
                    17
                ).invoke() as TriggerEvaluatorStateObserver
            }
        }
    }
}
