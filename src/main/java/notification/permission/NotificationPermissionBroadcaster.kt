/*
 * Delivers one permission result to each listener registered in PushBaseModuleCache, posting every
 * callback separately to the main thread. A failure while iterating is logged at level 1 instead
 * of thrown.
 */
package notification.permission

import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.logger.Logger
import com.moengage.pushbase.internal.repository.PushBaseModuleCache

import fcm.logs.FcmLogMessages

class NotificationPermissionBroadcaster(private val granted: Boolean) : Runnable {
    override fun run() {
        try {
            // Callbacks run later on the main thread, so exceptions they throw escape this catch.
            PushBaseModuleCache.permissionListeners.forEach { listener ->
                GlobalResources.mainThread.post { listener.onPermissionResult(granted) }
            }
        } catch (e: Throwable) {
            Logger.print(1, e) { FcmLogMessages.AwaitingPermissionResult }
        }
    }
}
