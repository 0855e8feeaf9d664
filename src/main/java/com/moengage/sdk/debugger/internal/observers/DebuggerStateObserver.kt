/*
 * Drops the debugger's per-instance state when the SDK is de-initialised for one SdkInstance.
 * onStateChange ignores every other tracking state. For SDK_DE_INITIALISED it either calls
 * deInitialise directly or queues it on the instance's task handler, depending on
 * data.shouldHandleAsync. deInitialise removes the entry for the instance id from
 * DebuggerInstanceProvider. Each method catches Throwable and logs it instead of throwing it back
 * to its caller.
 */
package com.moengage.sdk.debugger.internal.observers

import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.model.TaskData
import com.moengage.core.internal.notifier.model.TaskType
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingState
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateData
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateObserver
import com.moengage.sdk.debugger.internal.DebuggerInstanceProvider

/**
 * Observer for instances state changes to perform specific actions
 *
 * @param sdkInstance instance the action to be performed for
 *
 * @see SdkTrackingStateObserver
 */
internal class DebuggerStateObserver(private val sdkInstance: SdkInstance) : SdkTrackingStateObserver {

    override fun onStateChange(data: SdkTrackingStateData) {
        try {
            sdkInstance.logger.log(message = {
                "Debugger_2.3.1_DebuggerStateObserver onStateChange()"
            }
            )
            // Only SDK_DE_INITIALISED leads to any work; every other state falls to the empty else
            // branch.
            when (data.state) {
                SdkTrackingState.SDK_DE_INITIALISED -> {
                    // Runs the de-initialisation inline or through the task handler
                    val taskType = TaskType.SUBMIT_RUNNABLE
                    val taskData = TaskData.EmptyTaskData()
                    // When the change need not be handled async, the removal runs on the calling
                    // thread and the method returns before anything is queued.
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
                            // taskType is fixed to SUBMIT_RUNNABLE above, so the async path always
                            // ends here and the removal runs later through the task handler.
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
                else -> {
                }
            }
        } catch (e: Throwable) {
            // Exceptions from logging, reading the state or queuing the task are caught here and
            // logged with the exception.
            sdkInstance.logger.log(
                1, e, message = {
                    "Debugger_2.3.1_DebuggerStateObserver onStateChange() failed : "
                }
            )
        }
    }

    private fun deInitialise() {
        try {
            sdkInstance.logger.log(message = {
                "Debugger_2.3.1_DebuggerStateObserver: onStateChange(): SDK DE-INITIALISED removing instance."
            })
            // This may run on a task-handler thread, where the catch in onStateChange cannot reach
            // it, so this method has its own try/catch.
            DebuggerInstanceProvider.removeInstance(sdkInstance.instanceMeta.instanceId)
        } catch (e: Throwable) {
            sdkInstance.logger.log(
                1, e, message = {
                    "Debugger_2.3.1_DebuggerStateObserver onStateChange() failed : "
                }
            )
        }
    }
}
