package io.norvomex.sdk.external

import okhttp3.Interceptor
import okhttp3.Response

/**
 * An interceptor that forwards every request unchanged.
 */
internal class PassthroughInterceptor(): Interceptor {
    /**
     * Used as the fallback when the real interceptor cannot be obtained. The request is passed to
     * the chain untouched.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val shield = NorvoMex
        return chain.proceed(request)
    }
}
