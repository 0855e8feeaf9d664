package com.onesignal.logger.internal

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.math.min
import kotlin.random.Random

/**
 * Executes an export attempt with capped exponential backoff, jitter, and a total backoff budget.
 * The exporter is invoked again on RETRYABLE, up to the policy limits.
 * The backoff sleep is interruptible: completing [abortSignal] returns a non-success immediately instead of sleeping
 * out.
 */
class ExportRetrier(
    private val policy: RetryPolicy = RetryPolicy(),
    private val nextRandom: () -> Double = { Random.nextDouble() },
) {
    private fun jittered(backoffMillis: Long): Long {
        // Scale falls in [1 - jitterFactor, 1 + jitterFactor); with factor 0.2, a 1000 ms backoff
        // sleeps 800 to just under 1200 ms.
        val scale = (1.0 - policy.jitterFactor) + (2.0 * policy.jitterFactor * nextRandom())
        // A jitterFactor above 1 can make scale negative, so clamp the sleep to zero.
        return (backoffMillis * scale).toLong().coerceAtLeast(0)
    }

    /**
     * @return `true` if the export eventually succeeded; `false` if permanently failed, aborted or retries were
     * exhausted.
     */
    suspend fun execute(
        abortSignal: Deferred<Unit> = CompletableDeferred(),
        attempt: suspend () -> ExportAttempt,
    ): Boolean {
        var attempts = 0
        var totalBackoffMillis = 0L
        var backoffMillis = policy.initialBackoffMillis

        while (true) {
            attempts++
            when (attempt()) {
                ExportAttempt.SUCCESS -> return true
                ExportAttempt.PERMANENT -> return false
                ExportAttempt.RETRYABLE -> Unit
            }

            // maxAttempts counts the first call, and no sleep follows the last attempt.
            if (attempts >= policy.maxAttempts) return false
            if (abortSignal.isCompleted) return false
            val budgetRemaining = policy.maxTotalBackoffMillis - totalBackoffMillis
            if (budgetRemaining <= 0) return false

            // Clamping keeps the summed sleeps within maxTotalBackoffMillis.
            val sleepMillis = min(jittered(backoffMillis), budgetRemaining)
            totalBackoffMillis += sleepMillis
            // Growth uses the unjittered value, so jitter never compounds.
            backoffMillis = min((backoffMillis * policy.backoffMultiplier).toLong(), policy.maxBackoffMillis)

            // Sleep the backoff but return promptly if abort is signaled.
            if (withTimeoutOrNull(sleepMillis) { abortSignal.await() } != null) return false
        }
    }
}
