/*
 * Runs one OkHttp call in three stages. decide chooses whether and how to prepare the request, the
 * chain proceeds with it, and for decorated requests the response is handed to norvoMex. Errors
 * from preparation and from response processing are logged and swallowed, while a failure in
 * proceed is logged and rethrown, so only network errors reach the caller.
 */
package org.app.settings

import io.norvomex.sdk.external.request.NotPreparedReason
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import org.app.settings.NorvoMexInterceptor.Companion.isInterrogatedOnPrepared

internal class RequestInterceptor2(private val interceptor: NorvoMexInterceptor) {
    @Suppress("SwallowedException")
    fun handle(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val preparedRequest =
            try {
                RemoteLogger.instance.log(LogMessage(ProtectAutomaticInterception, original.url.toString()))
                val request = decide(chain, original)
                request
            } catch (e: Exception) {
                ExceptionLogger.logException(e, UnexpectedErrorEvent)
                // Any failure while deciding falls back to an undecorated request tagged
                // UNEXPECTED_ERROR, so the call still goes out.
                UnprotectedRequest(prepared = interceptor.prepareRequest(original, true), NotPreparedReason.UNEXPECTED_ERROR)
            }
        val response = try {
            if (preparedRequest is UnprotectedRequest) {
                // Undecorated requests report their reason before they are sent.
                interceptor.handleDecorationPhase(NotPreparedEvent, preparedRequest.reason)
            }
            chain.proceed(preparedRequest.prepared)
        } catch (e: Exception) {
            RemoteLogger.instance.log(
                DefaultLogRecord(
                    ProtectFailureEvent,
                    e.describe() + ", " + chain.formatCallTimeout(),
                ),
            )
            // Rethrown so OkHttp's caller sees the real network failure.
            throw e
        }
        // Only decorated requests have their response processed, and a failure there still returns
        // the response.
        if (preparedRequest is DecoratedRequest) {
            try {
                interceptor.norvoMex.processResponse(response)
            } catch (e: Exception) {
                ExceptionLogger.logException(e, UnexpectedErrorEvent)
            }
        }
        return response
    }

    @Suppress("SwallowedException")
    fun decide(chain: Interceptor.Chain, request: Request): RequestSource = when (val decision = interceptor.decisionFor(request)) {
        is UnprotectedDecision -> UnprotectedRequest(prepared = request, decision.reason)
        is DecoratedDecision -> DecoratedRequest(interceptor.prepareRequest(request, false))
        is InterrogateDecision -> if (interceptor.isInterrogatedOnPrepared(request)) {
            DecoratedRequest(interceptor.prepareRequest(request, true))
        } else if (interceptor.isWithinTimeout(chain.formatCallTimeout())) {
            DecoratedRequest(interceptor.prepareRequest(request, false))
        } else {
            RemoteLogger.instance.log(DefaultLogRecord(TimeoutEvent))
            // The interrogation did not fit the call's timeout, so the request goes out tagged
            // TIMED_OUT.
            UnprotectedRequest(prepared = interceptor.prepareRequest(request, true), NotPreparedReason.TIMED_OUT)
        }
    }
}
