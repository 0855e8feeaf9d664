/*
 * Acts as an OkHttp interceptor that hands each call to one of two handlers, chosen per request by
 * FeatureFlag.OkhttpPropagateExceptions. Both handlers are built lazily from this instance. The
 * companion also decides whether a request targets an interrogation endpoint under the
 * prepared-request strategy.
 */
package org.app.settings

import io.norvomex.sdk.external.config.InterrogationStrategy
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class NorvoMexInterceptor(
    localNorvoMex: ShieldClient,
    internalConfiguration: ConfigurationHolder,
) : RequestInterceptor(localNorvoMex, internalConfiguration),
    Interceptor {
    override val norvoMex = localNorvoMex
    /**
     * Lazy, because each handler needs the finished instance; each is built once, on the first
     * request that takes its branch.
     */
    private val legacyInterceptorLazy: Lazy<NetworkInterceptor> = lazy { createLegacyInterceptor(this) }
    private val interceptorLazy: Lazy<RequestInterceptor2> = lazy { createHandler(this) }

    @Override
    override fun intercept(chain: Interceptor.Chain): Response = if (FeatureFlag.OkhttpPropagateExceptions.enabled) {
        this.interceptorLazy.value.handle(chain)
    } else {
        legacyInterceptorLazy.value.intercept(chain)
    }

    companion object {
        private fun createHandler(okhttpInterceptor: NorvoMexInterceptor): RequestInterceptor2 = RequestInterceptor2(okhttpInterceptor)

        private fun createLegacyInterceptor(okhttpInterceptor: NorvoMexInterceptor) = NetworkInterceptor(okhttpInterceptor)

        /**
         * True only when the strategy is INTERROGATE_ON_PREPARED_REQUEST, an address is set, and
         * the request URL exactly matches a default endpoint URL built from that address.
         */
        fun NorvoMexInterceptor.isInterrogatedOnPrepared(request: Request): Boolean {
            val systemState = this.configHolder.state
            val resourceAddress = systemState.resourceAddress
            return systemState.interrogationStrategy == InterrogationStrategy.INTERROGATE_ON_PREPARED_REQUEST &&
                resourceAddress != null &&
                ServerEndpoint.lazyDefaults.value.any { it.buildUrl(resourceAddress) == request.url.toString() }
        }
    }
}
