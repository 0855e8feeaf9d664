/*
 * Prepares an outgoing OkHttp request by launching reCAPTCHA preloading in the caller's coroutine
 * context, and delivers the result through a RequestGate. If that coroutine throws, the exception
 * handler still decorates the request and reports it as not prepared, with an unexpected-error
 * reason.
 */
package org.app.settings

import io.norvomex.sdk.external.request.NotPreparedReason
import io.norvomex.sdk.external.request.PrepareRequestResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Request

internal class RequestPreparer(
    localNorvoMex: ShieldClient,
    internalConfig: ConfigurationHolder,
    val ioDispatcher: CoroutineDispatcher
) : RequestInterceptor(localNorvoMex, internalConfig) {

    fun prepareRequest(
        request: Request,
        parentCoroutineContext: CoroutineContext,
        onRequestPrepared: (PrepareRequestResult) -> Unit
    ) {
        val gate = RequestGate(onRequestPrepared, ioDispatcher)

        // Runs only for uncaught failures inside the launched coroutine; prepareRequest itself
        // returns right after launching.
        val exceptionHandler = LoggingExceptionHandler { error ->
            handleUnexpectedError(request, gate)
        }

        CoroutineScope(parentCoroutineContext).launch(exceptionHandler) {
            ReCaptchaDecorator.preloadReCaptcha(
                request = request,
                instance = this@RequestPreparer,
                requestGate = gate
            )
        }
    }

    private fun handleUnexpectedError(
        request: Request,
        gate: RequestGate<PrepareRequestResult>
    ) {
        // Even on failure the caller gets back a decorated request it can still send.
        val notPreparedRequest = decorate(request, true)
        logNotPrepared(ProtectManualNotPrepared, NotPreparedReason.UNEXPECTED_ERROR)
        val requestNotPrepared = PrepareRequestResult.RequestNotPrepared(
            request = notPreparedRequest,
            reason = NotPreparedReason.UNEXPECTED_ERROR
        )
        // Only the path that flips prepared from false to true reports, so if a result was already
        // delivered, this error result is dropped.
        if (gate.prepared.compareAndSet(false, true)) {
            // The callback is run on the gate's IO dispatcher in a new scope, not on the coroutine
            // that failed.
            CoroutineScope(gate.ioDispatcher).launch {
                gate.onRequestPrepared(requestNotPrepared)
            }
        }
    }
}
