// Stand-in for OneSignal's logger retry policy (com.onesignal.logger.internal, not in the tree nor in a
// served OneSignal artifact): the limits ExportRetrier backs off within.
package com.onesignal.logger.internal

data class RetryPolicy(
    val maxAttempts: Int = 5,
    val initialBackoffMillis: Long = 1_000L,
    val maxBackoffMillis: Long = 30_000L,
    val backoffMultiplier: Double = 2.0,
    val jitterFactor: Double = 0.2,
    val maxTotalBackoffMillis: Long = 60_000L,
)
