/*
 * Holds a result and its listener, so that delivering it through onRequestPrepared can run later
 * as a suspend call.
 */
package org.app.settings

import io.norvomex.sdk.external.request.PrepareRequestResult

internal class PrepareResultDispatchCoroutine(
    private val listener: RequestGate<PrepareRequestResult>,
    private val result: PrepareRequestResult
) {
    suspend operator fun invoke() {
        listener.onRequestPrepared(result)
    }
}
