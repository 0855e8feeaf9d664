/*
 * Runs a callback once a timer expires, using a single-threaded scheduler, and tracks whether a
 * run is still scheduled so that it can be cancelled.
 */
package org.app.settings

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

class ExpirationTimer(expirationFunction: () -> Unit) {
    @Volatile
    var scheduled = false
    @Volatile
    var pendingTask: ScheduledFuture<*>? = null
    var executor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)

    val expiryTask = Runnable { expire(this, expirationFunction) }

    /**
     * Passing false to cancel lets an expiry that has already started finish without being
     * interrupted; afterwards the timer reports nothing scheduled.
     */
    @Synchronized
    fun cancel() {
        val future: ScheduledFuture<*>? = this.pendingTask
        if (future != null) {
            if (!future.isDone) {
                future.cancel(false)
            }

            this.pendingTask = null
        }

        this.scheduled = false
    }

    companion object {
        /**
         * Clears the scheduled flag before running the callback, so the callback can schedule
         * again.
         */
        fun expire(timer: ExpirationTimer, function: () -> Unit) {
            timer.scheduled = false
            function.invoke()
        }
    }
}
