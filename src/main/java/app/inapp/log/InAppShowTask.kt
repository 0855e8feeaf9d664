/*
 * Runs one of three in-app jobs chosen by taskType. Type 0 shows a session-triggered in-app and
 * type 1 a regular one. Any other value queues a test in-app event sync job on the instance's task
 * handler, and any Throwable from that path is logged instead of escaping run.
 */
package app.inapp.log

import android.content.Context
import com.moengage.core.internal.logger.Logger
import com.moengage.inapp.internal.InAppController
import com.moengage.inapp.internal.getTestInAppEventSyncJob

class InAppShowTask(
    val controller: InAppController,
    val context: Context,
    val taskType: Int
) : Runnable {

    override fun run() {
        when (taskType) {
            0 -> controller.showSessionTriggeredInAppIfPossible(context)
            1 -> controller.showInAppIfPossible(context)
            else -> {
                try {
                    Logger.print { ControllerLogMessage(controller, 6).invoke() }
                    val sdkInstance = controller.a
                    sdkInstance.taskHandler.execute(getTestInAppEventSyncJob(context, sdkInstance))
                } catch (t: Throwable) {
                    Logger.print(1, t) { ControllerLogMessage(controller, 7).invoke() }
                }
            }
        }
    }
}
