/*
 * Awaits the owner's job through the shared JobWaiter and returns the negation of its result.
 */
package org.app.settings

internal class JobActiveCheck(private val owner: ShieldClient) {
    suspend fun check(): Boolean {
        val result = JobWaiter.instance
        val job = owner.job
        val wasCancelled = result.awaitJob(job)
        return !wasCancelled
    }
}
