/*
 * Installs CrashExceptionHandler as the process-wide default uncaught exception handler at most
 * once, wrapping the handler that was there before so crashes still reach it.
 */
package com.moengage.core.internal.debugger.crashtracker

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.moengage.core.internal.logger.Logger

internal object CrashTrackerManager {

    private var isSetup = false

    @WorkerThread
    internal fun setup(context: Context): Boolean {
        try {
            Logger.print { "Crash Tracker: setup()" }
            synchronized(this) {
                // The flag is checked and set inside the lock so concurrent calls cannot wrap the
                // handler twice; later calls return false.
                if (isSetup.not()) {
                    Logger.print { "Crash Tracker: setup(): Became a listener for Exception handling" }
                    val originalHandler = Thread.getDefaultUncaughtExceptionHandler()
                    Thread.setDefaultUncaughtExceptionHandler(
                        CrashExceptionHandler(context, originalHandler)
                    )
                    isSetup = true
                    return true
                }
            }
        } catch (e: Throwable) {
            Logger.print(1, e) { "Crash Tracker: setup()" }
        }
        return false
    }

    @VisibleForTesting
    internal fun clearCache() {
        // Only the flag is reset; the installed handler stays in place, so a later setup wraps it
        // again.
        isSetup = false
    }
}
