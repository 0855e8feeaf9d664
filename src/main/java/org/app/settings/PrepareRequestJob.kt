/*
 * Logs an intercepted request, classifies it through the preparer and turns the outcome into a
 * PrepareRequestResult. Every branch builds its result first and publishes it only if it wins the
 * gate's prepared flag, so a later job on the same gate builds a result but drops it. Delivery
 * runs in a new coroutine on the gate's IO dispatcher, so run returns without waiting for it.
 */
package org.app.settings

import io.norvomex.sdk.external.request.NotPreparedReason
import io.norvomex.sdk.external.request.PrepareRequestResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Request

/**
 * Coroutine body that logs the intercepted [request], asks [preparer] how to handle it and
 * hands the resulting [PrepareRequestResult] to [requestState] at most once.
 *
 * Outcomes:
 *  - [Ready]           → [RequestInterceptor.prepare], request prepared
 *  - [Waiting] with token    → same
 *  - [Waiting] without token → [RequestPreparer.prepareWithExpiry], [NotPreparedReason.TIMED_OUT]
 *  - [NotPreparedState]→ original request with the given reason, logged via [RequestInterceptor.logNotPrepared]
 */
internal class PrepareRequestJob(
    private val request:           Request,
    private val preparer: RequestPreparer,
    private val requestState:      RequestGate<PrepareRequestResult>
) {
    /**
     * Runs synchronously on the caller's thread up to publishing, so preparation and logging
     * happen before the flag is checked.
     */
    fun run() {
        RemoteLogger.instance.log(LogMessage(ProtectManualInterception.instance, request.url.toString()))

        when (val action = preparer.interceptRequest(request)) {
            is InterceptOutcome -> when (action) {
                is Ready -> {
                    val prepared = PrepareRequestResult.RequestPrepared(RequestInterceptor.prepare(preparer, request))
                    // compareAndSet flips false to true for only one caller. Any other job on the
                    // same gate then finds true, and its result is discarded.
                    if (requestState.prepared.compareAndSet(false, true))
                        CoroutineScope(requestState.ioDispatcher).launch {
                            PrepareResultDispatchCoroutine(requestState, prepared)()
                        }
                }
                is Waiting -> {
                    // Waiting counts as ready only if a token is present at this moment; this
                    // branch does not block to wait for one.
                    if (preparer.isTokenAvailable(null)) {
                        val prepared = PrepareRequestResult.RequestPrepared(RequestInterceptor.prepare(preparer, request))
                        if (requestState.prepared.compareAndSet(false, true))
                            CoroutineScope(requestState.ioDispatcher).launch {
                                PrepareResultDispatchCoroutine(requestState, prepared)()
                            }
                    } else {
                        // No token available: report the request as timed out.
                        val prepared = PrepareRequestResult.RequestNotPrepared(
                                preparer.prepareWithExpiry(request, true), NotPreparedReason.TIMED_OUT
                            ).also { RequestInterceptor.logNotPrepared(ProtectManualNotPrepared.instance, it.reason) }
                        // Logging happens in also, before the gate check, so a not-prepared result
                        // is logged even when it is then dropped.
                        if (requestState.prepared.compareAndSet(false, true))
                            CoroutineScope(requestState.ioDispatcher).launch {
                                PrepareResultDispatchCoroutine(requestState, prepared)()
                            }
                    }
                }
            }
            is NotPreparedState -> {
                val prepared = PrepareRequestResult.RequestNotPrepared(request, action.reason)
                    .also { RequestInterceptor.logNotPrepared(ProtectManualNotPrepared.instance, it.reason) }
                if (requestState.prepared.compareAndSet(false, true))
                    CoroutineScope(requestState.ioDispatcher).launch {
                        PrepareResultDispatchCoroutine(requestState, prepared)()
                    }
            }
        }
    }
}
