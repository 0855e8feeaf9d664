/*
 * Wraps draining the given LogDispatcher's queue in a suspendable call.
 */
package org.app.settings

internal class OwnerActionCoroutine(private val owner: LogDispatcher) {
    suspend operator fun invoke() {
        LogDispatcher.drainQueue(owner)
    }
}
