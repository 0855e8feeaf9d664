/*
 * Asks the handler for a plan for each request and either sends the request through unchanged,
 * sends a rewritten copy, or takes the authenticated path. Responses to rewritten requests are
 * passed to handleResponseHeaders, except in the timed-out case. An IOException is logged with the
 * call timeout and rethrown. Any other exception is logged, the request is rewritten with the flag
 * set to true, and an unexpected-error skip is recorded before proceeding.
 */
package org.app.settings

import io.norvomex.sdk.external.request.NotPreparedReason
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class NetworkInterceptor(private val handler: NorvoMexInterceptor) {
    @Throws(IOException::class)
    fun intercept(chain: Interceptor.Chain): Response {
        try {
            RemoteLogger.log(LogEvent(InterceptorMessages.MESSAGE_INTERCEPTING, chain.request().url.toString(), null))
            val request = chain.request()
            val plan = handler.resolveRequest(request)

            return when (plan) {
                is NotPreparedState -> {
                    RequestInterceptor.record(InterceptorMessages.MESSAGE_INTERCEPT_SKIP, plan.reason)
                    chain.proceed(request)
                }
                is PreparedPlan -> {
                    val shieldedRequest = handler.rewriteRequest(request, false)
                    val response = chain.proceed(shieldedRequest)
                    handler.norvoMex.handleResponseHeaders(response)
                    response
                }
                is AuthenticatedPlan -> interceptWithAuth(chain, request)
            }
        } catch (e: IOException) {
            val message = e.describe() + ", " + chain.formatCallTimeout()
            RemoteLogger.log(LogEvent(InterceptorMessages.MESSAGE_REQUEST_ERROR, message, null))
            // Rethrown so that OkHttp callers still see network failures, while the branch below
            // recovers only from non-IO exceptions.
            throw e
        } catch (e: Exception) {
            e.logException(ExceptionCategory.EXCEPTION_INTEGRATION)
            val request = handler.rewriteRequest(chain.request(), true)
            RequestInterceptor.record(InterceptorMessages.MESSAGE_INTERCEPT_SKIP, NotPreparedReason.UNEXPECTED_ERROR)
            return chain.proceed(request)
        }
    }

    @Throws(IOException::class)
    fun interceptWithAuth(
        chain: Interceptor.Chain,
        request: Request
    ): Response {
        // Three outcomes are checked in order: the request was already interrogated on a prepared
        // request, the call is still within its timeout, or otherwise a timed-out skip. Only the
        // first two pass the response to handleResponseHeaders.
        if (handler.isInterrogatedOnPrepared(request)) {
            val shieldedRequest = handler.rewriteRequest(request, true)
            val response = chain.proceed(shieldedRequest)
            handler.norvoMex.handleResponseHeaders(response)
            return response
        }

        if (handler.checkTimeout(chain.formatCallTimeout())) {
            val shieldedRequest = handler.rewriteRequest(request, false)
            val response = chain.proceed(shieldedRequest)
            handler.norvoMex.handleResponseHeaders(response)
            return response
        }

        RemoteLogger.log(LogEvent(InterceptorMessages.MESSAGE_TIMEOUT, null, null))
        val request = handler.rewriteRequest(request, true)
        RequestInterceptor.record(InterceptorMessages.MESSAGE_INTERCEPT_SKIP, NotPreparedReason.TIMED_OUT)
        return chain.proceed(request)
    }
}
