/*
 * Acts as the SDK entry point: it applies configurations, hands out the OkHttp interceptor,
 * prepares outgoing requests and passes SDK response headers to the current session. configure
 * validates a Configuration and swaps it into the shared ConfigurationHolder, then, when enabled,
 * resumes a paused or sleeping session or starts eager interrogation; intercept repeats that step
 * before returning the lazily built interceptor. Requests go through a lazily created
 * RequestInterrogatorDispatcher, with a callback or by suspending. session and job are public and
 * are not assigned in this class.
 */
package org.app.settings

import io.norvomex.sdk.external.config.Configuration
import io.norvomex.sdk.external.config.ConfigurationResult
import io.norvomex.sdk.external.config.InterrogationStrategy
import io.norvomex.sdk.external.config.NorvoMexException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Request
import okhttp3.Response

class ShieldClient : InterceptorContract {

    /**
     * Current session, read by configure, intercept and the response methods; each null-checks it,
     * so calls made before it is set skip all session work.
     */
    var session: InterrogationManager? = null
    private val configHolder = ConfigurationHolder()
    private val configRepository = ConfigurationRepository(configHolder)
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
    /**
     * Built on first use with this client and the shared holder; the dispatcher and the
     * interceptor read the same configHolder that configure updates.
     */
    private val requestDispatcher: Lazy<RequestInterrogatorDispatcher> =
        lazy { RequestInterrogatorDispatcher(this, configHolder, ioDispatcher) }
    private val interceptor: Lazy<NorvoMexInterceptor> =
        lazy { NorvoMexInterceptor(this, configHolder) }



    var job: Job? = null

    init {
        EventBus.instance.log(LogEvent(SdkInitEvent, null, "Initializing internal SDK"))
    }

    fun configure(builtConfiguration: Configuration): ConfigurationResult {
        EventBus.instance.log(LogMessage(MsUpdateConfigurationEvent, builtConfiguration.toString()))
        // Example: with resourceAddress set, session null and job active, the result is an Error
        // carrying the current state; if job is null or finished, the configuration is validated
        // and applied instead.
        val result = if (builtConfiguration.resourceAddress != null && session == null && waitForJob()) {
            ConfigurationResult.Error(
                currentState(),
                NorvoMexException.NoContextProvidedException("Unable to get Context. Provide context manually, do not suppress NorvoMexInitializer, or call updateConfiguration after Initializers have run.")
            )
        } else try {
            // Validate the configuration first
            ConfigurationValidator.validate(builtConfiguration)
            // updateConfiguration suspends, so runBlocking blocks the calling thread until the old
            // and new configurations are returned.
            val (oldConfig, newConfig) = runBlocking {
                configHolder.updateConfiguration(builtConfiguration)
            }
            configHolder.notifyChanges(oldConfig, newConfig)
            configHolder.resolveResult(newConfig)
        } catch (exception: NorvoMexException) {
            ConfigurationResult.Error(currentState(), exception)
        }
        if (result is ConfigurationResult.Error) {
            EventBus.instance.log(LogMessage(UpdateConfigurationInvalidConfig, result.exception.message))
        }
        // Reads the holder whether or not the update succeeded, so an Error result can still be
        // followed by resuming under the configuration in effect.
        if (configHolder.config.isEnabled) {
            session?.let {
                // Resume a paused or sleeping session
                if (it.state.state in arrayOf(SdkState.PAUSE, SdkState.SLEEP, SdkState.SLEEP_NETWORKDOWN)) {
                    // Without network and with NetworkCheckOnResumeFlag on, the session is left to
                    // checkNetworkAndInterrogate; otherwise it is set to RESUME, its
                    // authentication is cleared and a token refresh is scheduled from the stored
                    // authentication.
                    if (!it.networkMonitor.isNetworkAvailable && FeatureFlag.NetworkCheckOnResumeFlag.isEnabled) {
                        it.checkNetworkAndInterrogate()
                    } else {
                        it.setState(SdkStateWrapper(SdkState.RESUME))
                        it.clearAuthentication()
                        it.scheduleTokenRefresh(it.tokenStore.getAuthentication())
                    }
                } else if (it.configHolder.config.interrogationStrategy === InterrogationStrategy.INTERROGATE_EAGERLY && it.state.state == SdkState.INIT) {
                    // Eager strategy: start interrogating if it has not started yet
                    it.scheduleInterrogation()
                }
            }
        }
        return result
    }

    fun intercept(): NorvoMexInterceptor {
        try {
            EventBus.instance.log(LogEvent(MsInterceptorEvent, null, null))
            // Resumes only when OkhttpResumeOnIntercept is off and the configuration is enabled,
            // using the same steps as configure; any exception is logged and swallowed so the
            // interceptor is still returned.
            if (!FeatureFlag.OkhttpResumeOnIntercept.isEnabled && configHolder.config.isEnabled) {
                session?.let {
                // Resume a paused or sleeping session
                if (it.state.state in arrayOf(SdkState.PAUSE, SdkState.SLEEP, SdkState.SLEEP_NETWORKDOWN)) {
                    if (!it.networkMonitor.isNetworkAvailable && FeatureFlag.NetworkCheckOnResumeFlag.isEnabled) {
                        it.checkNetworkAndInterrogate()
                    } else {
                        it.setState(SdkStateWrapper(SdkState.RESUME))
                        it.clearAuthentication()
                        it.scheduleTokenRefresh(it.tokenStore.getAuthentication())
                    }
                } else if (it.configHolder.config.interrogationStrategy === InterrogationStrategy.INTERROGATE_EAGERLY && it.state.state == SdkState.INIT) {
                    // Eager strategy: start interrogating if it has not started yet
                    it.scheduleInterrogation()
                }
                }
            }
        } catch (e: Exception) {
            EventBus.instance.log(LogEvent(ExceptionLogData, e.message, null))
        }
        return interceptor.value
    }

    /**
     * True only when a job exists and is still active; a null job counts as false.
     */
    private fun waitForJob() = runBlocking {
        job?.isActive ?: false
    }

    /**
     * The active configuration as a public [Configuration].
     */
    private fun currentState(): Configuration {
        // Builds a new Configuration from the five holder fields; it is the state reported in
        // Error results.
        return with(configHolder.config) {
            Configuration(
                isEnabled,
                interrogationStrategy,
                requestTimeoutMs,
                resourceAddress,
                endpoints
            )
        }
    }

    /**
     * Passes the SDK headers of a response to the current session.
     */
    fun handleResponseHeaders(response: Response) {
        // Copies the property into a local so the smart cast holds and one session is used
        // throughout.
        val session = session
        if (session != null) {
            val domain = response.request.url.host
            EventBus.instance.log(LogEvent(ResponseLogData, domain, null))
            val hashString = response.header("x-kpsdk-h", null)
            val failureCode = response.header("x-kpsdk-fc", null)
            session.storeHashHeaders(hashString, failureCode)
            session.handleResponse(
                ResponseData(
                    response.header("x-kpsdk-ct", null),
                    response.header("x-kpsdk-r", null),
                    response.header("x-kpsdk-c", null),
                    response.code
                )
            )
        }
    }

    /**
     * Prepares the request on the IO dispatcher and hands the result to [callback].
     */
    fun sendRequest(request: Request, callback: (Any) -> Unit) {
        EventBus.instance.log(LogMessage(MsPrepareRequestEvent, request.url.toString()))
        val requestInterrogatorDispatcher = requestDispatcher.value
        requestInterrogatorDispatcher.prepareRequest(request, ioDispatcher, callback)
    }

    /**
     * Suspending variant of [sendRequest].
     */
    suspend fun sendRequestAwait(request: Request): Response {
        EventBus.instance.log(LogMessage(MsPrepareRequestSuspendEvent, request.url.toString()))
        // Replaces the dispatcher in the caller's context with IO while keeping its other
        // elements, such as the Job.
        val context = coroutineContext + ioDispatcher
        return suspendCancellableCoroutine { continuation ->
            requestDispatcher.value.prepareRequest(
                request,
                context,
                DispatcherContinuation(this@ShieldClient, continuation)
            )
        }
    }

    /**
     * Unlike handleResponseHeaders, it first returns early with a log event when disabled or when
     * the resource address or endpoint list is missing or empty, and it reads headers from the
     * Headers object.
     */
    fun checkResponse(response: Response) {
        val config = configHolder.config
        if (!config.isEnabled) {
            EventBus.instance.log(LogEvent(NoOpDisabledEvent, "checkResponse", null))
            return
        }
        val hasResource = config.resourceAddress != null
        val hasEndpoints = !config.endpoints.isNullOrEmpty()
        if (!hasResource || !hasEndpoints) {
            EventBus.instance.log(LogEvent(NoOpUnconfiguredEvent, "checkResponse", null))
            return
        }
        val code = response.code
        val headers = response.headers
        // Response data is handled before the hash headers are stored, the reverse of the order in
        // handleResponseHeaders.
        session?.handleResponse(
            ResponseData(
                headers["x-kpsdk-ct"],
                headers["x-kpsdk-r"],
                headers["x-kpsdk-c"],
                code
            )
        )
        session?.storeHashHeaders(headers["x-kpsdk-h"], headers["x-kpsdk-fc"])
    }
}
