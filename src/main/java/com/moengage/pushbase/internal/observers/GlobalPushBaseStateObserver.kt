/*
 * Sets up the push notification channels each time the app moves to the foreground, through one
 * observer registered for the whole process. setupGlobalStateObserver registers that observer with
 * Notifier, and a shared flag makes sure repeated calls add only one. removeGlobalStateObserver
 * clears the flag, so the next setup call registers again.
 */
package com.moengage.pushbase.internal.observers

import android.content.Context
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.pushbase.internal.PushHelper

internal class GlobalPushBaseStateObserver(private val context: Context) : AppStateObserver {

    @Suppress("NoElseInWhenExpression")
    override fun onStateChange(data: AppStateData) {
        try {
            Logger.print { "$TAG onStateChange appStateData applicationState : ${data.state} " }
            // Only the foreground state does any work; every other state returns at once.
            when (data.state) {
                AppState.APP_FOREGROUND -> {
                    Logger.print { "$TAG Moved to Foreground, fetching notification channels" }
                    PushHelper.getInstance().setUpNotificationChannels(context)
                }

                else -> {
                    return
                }
            }
        } catch (t: Throwable) {
            Logger.print(1, t) { "$TAG onStateChange appStateData applicationState : Error while creating notification channels" }
        }
    }

    internal companion object {
        /**
         * Shared by every caller in the process and read both outside and inside the lock.
         */
        var isRegistered = false

        fun setupGlobalStateObserver(context: Context) {
            Logger.print { "$TAG Attempting to set up Global state listener" }
            // Fast exit without locking; the second check inside synchronized keeps two callers
            // that race past this point from adding two observers.
            if (isRegistered) {
                return
            }
            synchronized(this) {
                if (isRegistered.not()) {
                    Logger.print { "$TAG Registered observer" }
                    Notifier.addAppStateObserver(GlobalPushBaseStateObserver(context))
                    isRegistered = true
                }
            }
        }

        /**
         * Only resets the flag under the same lock; nothing is passed to Notifier here.
         */
        fun removeGlobalStateObserver() {
            Logger.print { "$TAG isRegistered false" }
            synchronized(this) {
                isRegistered = false
            }
        }

        private const val TAG = "PushBase_GlobalPushBaseStateObserver"
    }
}
