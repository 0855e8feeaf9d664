// Stand-in for the NorvoMex SDK's internal client (org.app.settings; the tree's decompiled copy misses
// ~150 of its classes and stays out). There is no protection service to interrogate here: the client
// keeps the configuration, matches requests against the configured endpoints, and answers every
// request as not prepared (fail-open: the caller sends it unchanged).
package org.app.settings

import android.content.Context
import io.norvomex.sdk.external.PassthroughInterceptor
import io.norvomex.sdk.external.config.Allowed
import io.norvomex.sdk.external.config.Configuration
import io.norvomex.sdk.external.config.ConfigurationResult
import io.norvomex.sdk.external.config.Endpoint
import io.norvomex.sdk.external.config.WithAllowList
import io.norvomex.sdk.external.config.WithDenyList
import io.norvomex.sdk.external.request.NotPreparedReason
import io.norvomex.sdk.external.request.PrepareRequestResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class ConfigHolder {
    @Volatile
    var config = Configuration(
        Configuration.ENABLED_DEFAULT,
        Configuration.INTERROGATION_STRATEGY_DEFAULT,
        Configuration.REQUEST_TIMEOUT_MS_DEFAULT
    )
}

class ShieldClient {

    val configHolder = ConfigHolder()
    val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    var job: Job? = null
    var context: Context? = null

    /** Values left null in the new configuration keep the current ones. */
    fun configure(c: Configuration): ConfigurationResult {
        val old = configHolder.config
        val merged = Configuration(
            c.enabled ?: old.enabled,
            c.interrogationStrategy ?: old.interrogationStrategy,
            c.requestTimeoutMs ?: old.requestTimeoutMs,
            c.resourceAddress ?: old.resourceAddress,
            c.endpoints ?: old.endpoints
        )
        configHolder.config = merged
        return when {
            merged.enabled == false -> ConfigurationResult.Disabled(merged)
            merged.resourceAddress != null && !merged.endpoints.isNullOrEmpty() -> ConfigurationResult.Configured(merged)
            else -> ConfigurationResult.PartiallyConfigured(merged)
        }
    }

    fun intercept(): Interceptor = PassthroughInterceptor()

    fun checkResponse(response: Response) {}

    fun sendRequest(request: Request, onRequestPrepared: (PrepareRequestResult) -> Unit) {
        onRequestPrepared(prepare(request))
    }

    suspend fun sendRequestAwait(request: Request): PrepareRequestResult = prepare(request)

    private fun prepare(request: Request): PrepareRequestResult {
        val config = configHolder.config
        val reason = when {
            config.enabled == false -> NotPreparedReason.SDK_DISABLED
            config.resourceAddress == null || config.endpoints.isNullOrEmpty() -> NotPreparedReason.SDK_NOT_CONFIGURED
            config.endpoints.none { matches(it, request) } -> NotPreparedReason.REQUEST_NOT_MATCHED_CONFIGURED_ENDPOINT
            // A protected request needs a token from the protection service, which does not answer here.
            else -> NotPreparedReason.TIMED_OUT
        }
        return PrepareRequestResult.RequestNotPrepared(request, reason)
    }

    private fun matches(endpoint: Endpoint, request: Request): Boolean {
        val host = request.url.host.lowercase()
        val domain = endpoint.lowercaseDomain
        val hostMatches = endpoint.domain == "*" || host == domain || host.endsWith(".$domain") && when (val rule = endpoint.subdomains) {
            is Allowed -> rule.allowed
            is WithAllowList -> rule.allow.orEmpty().any { host == "$it.$domain" }
            is WithDenyList -> rule.deny.orEmpty().none { host == "$it.$domain" }
        }
        val path = request.url.encodedPath
        val pathMatches = if (endpoint.caseSensitiveMatch) path.startsWith(endpoint.path) else path.startsWith(endpoint.path, ignoreCase = true)
        val methodMatches = endpoint.method == Endpoint.Method.ANY || endpoint.method.name == request.method
        return hostMatches && pathMatches && methodMatches
    }
}

/** Hands the application context to the client when the SDK is initialised. */
internal class InitCoroutine(private val client: ShieldClient, private val context: Context) {
    suspend fun request() {
        client.context = context
    }
}
