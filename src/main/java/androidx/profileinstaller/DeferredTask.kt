/*
 * Runs one deferred job as a Runnable, chosen by a selector fixed at construction: profile
 * installer steps for 0 and 1, push token registration with a log line for 2, and a report flush
 * across every SDK instance for any other value.
 */
package androidx.profileinstaller

import android.content.Context

import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.firebase.internal.TokenRegistrationHandler

import fcm.logs.FcmLogMessages
import app.logging2.SyncLogFunction

class DeferredTask @JvmOverloads constructor(context: Context, selector: Int) : Runnable {
    @JvmField val taskSelector = selector;
    @JvmField val context = context
    override fun  run() {
        when(taskSelector){
        0 ->   ProfileInstallerInitializer.b(context)
        1 ->   ProfileInstallerInitializer.a(context)
        2 ->   {
            Logger.print(message = FcmLogMessages(12))
            TokenRegistrationHandler.registerForPush(context)
        }
        else ->  {
            // Only this branch catches Throwable; exceptions from branches 0 to 2 propagate to
            // whatever thread runs the task.
            try {
                Logger.print(message = SyncLogFunction(14))
                val allInstances: Map<String, SdkInstance> = SdkInstanceManager.getAllInstances()
                // Each instance is synced with the periodic foreground flush trigger; an empty map
                // means nothing is sent.
                for (instance in allInstances.values) {
                    ReportsManager.batchAndSyncData(context, instance, ReportSyncTriggerPoint.APP_FOREGROUND_PERIODIC_FLUSH, true)
                }
            } catch (e: Throwable) {
                Logger.print(1, e, message = SyncLogFunction(7))
            }
        }

        }
    }


}
