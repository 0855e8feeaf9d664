/*
 * Callback that resumes a suspended coroutine with a prepare-request result, and logs and cancels
 * the continuation if resuming throws.
 */
package org.app.settings

import io.norvomex.sdk.external.request.PrepareRequestResult
import kotlin.Result
import kotlin.Unit
import kotlinx.coroutines.CancellableContinuation

internal class ContinuationResumer(
    shieldClient: ShieldClient,
    private val continuation: CancellableContinuation<PrepareRequestResult>,
) : Function1<PrepareRequestResult, Unit> {
    override fun invoke(result: PrepareRequestResult) {
        val coroutineScope = this.continuation
        // An inactive continuation has already been cancelled or resumed, so a late result is
        // dropped here rather than resumed twice.
        if (coroutineScope.isActive) {
            try {
                val result1 = Result.success(result)
                coroutineScope.resumeWith(result1)
            } catch (e: Exception) {
                RemoteLogger.instance.log(
                    ProtectManualCancellation,
                    e.message
                )
                coroutineScope.cancel()
            }
        }
    }
}
