package io.norvomex.sdk.external

import android.content.Context

import io.norvomex.sdk.external.config.Configuration
import io.norvomex.sdk.external.config.ConfigurationResult
import io.norvomex.sdk.external.config.NorvoMexException
import io.norvomex.sdk.external.config.builder.ConfigurationBuilder
import io.norvomex.sdk.external.config.builder.build
import io.norvomex.sdk.external.log.LogEventLevel
import io.norvomex.sdk.external.log.LogHandler
import io.norvomex.sdk.external.request.NotPreparedReason
import io.norvomex.sdk.external.request.PrepareRequestResult
import io.norvomex.sdk.external.shields.AutomaticShield
import io.norvomex.sdk.external.shields.LoggingShield
import io.norvomex.sdk.external.shields.ManualShield

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

import org.app.settings.CheckResponseErrorEvent
import org.app.settings.DefaultLogRecord
import org.app.settings.ExceptionLogData
import org.app.settings.ExceptionLogger
import org.app.settings.LoggingExceptionHandler
import org.app.settings.LogDispatcher
import org.app.settings.MsCheckResponseEvent
import org.app.settings.MsLoggerEvent
import org.app.settings.PrepareRequestErrorEvent
import org.app.settings.PrepareRequestSuspendException
import org.app.settings.ProvideContextException
import org.app.settings.RemoteLogger
import org.app.settings.SetLogHandlerErrorEvent
import org.app.settings.ShieldClient
import org.app.settings.UpdateConfigurationException
import org.app.settings.InitCoroutine

/**
 * Public entry point. Every call catches and logs its own exceptions, so SDK failures are not
 * thrown back into the host app.
 */
object NorvoMex : ManualShield, AutomaticShield, LoggingShield {

    private val internalShield = ShieldClient()

    internal val internalNorvoMex = internalShield

    /**
     * Interceptor for outgoing requests.
     *
     * If the interceptor cannot be obtained, a pass-through interceptor is returned
     * that forwards every request unchanged.
     */
    override val interceptor: Interceptor
        get() = try {
            // A new interceptor is requested on every read of this property. If that fails, a
            // pass-through is returned so requests still go out, only without shielding.
            internalShield.intercept()
        } catch (e: Exception) {
            ExceptionLogger.logException(e, ExceptionLogData.instance)
            PassthroughInterceptor()
        }

    /**
     * Checks a response received from the API server.
     *
     * @param response A response from the API server.
     */
    override fun checkResponse(response: Response) {
        try {
            // The usage event is logged before delegating, so it is recorded even when the check
            // itself throws.
            RemoteLogger.instance.log(DefaultLogRecord(MsCheckResponseEvent))
            internalShield.checkResponse(response)
        } catch (e: Exception) {
            ExceptionLogger.logException(e, CheckResponseErrorEvent.instance)
        }
    }

    /**
     * Sends a request to NorvoMex to be prepared.
     *
     * @param request The request that should be prepared.
     * @return The result of the preparation; on an unexpected error the request is
     * returned unprepared with [NotPreparedReason.UNEXPECTED_ERROR].
     */
    override suspend fun prepareRequest(request: Request): PrepareRequestResult {
        return try {
            // On failure the caller gets the original request back as RequestNotPrepared, so it
            // can still be sent.
            internalShield.sendRequestAwait(request)
        } catch (e: Exception) {
            ExceptionLogger.logException(e, PrepareRequestSuspendException.instance)
            PrepareRequestResult.RequestNotPrepared(request, NotPreparedReason.UNEXPECTED_ERROR)
        }
    }

    /**
     * Passes the application context to NorvoMex, which is then
     * initialised in a background coroutine.
     */
    internal fun provideContext(context: Context) {
        try {
            // Only the application context is passed on, so a short-lived context such as an
            // Activity is not held by the background job.
            val applicationContext = context.applicationContext

            // The job is stored on the client. Errors thrown inside the coroutine go to the
            // LoggingExceptionHandler; the catch below only covers failures while launching.
            internalShield.job = CoroutineScope(internalShield.defaultDispatcher).launch(
                LoggingExceptionHandler(ProvideContextException.instance)
            ) {
                InitCoroutine(
                    client = internalShield,
                    context = applicationContext
                ).request()
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e, ProvideContextException.instance)
        }
    }

    /**
     * Sets a handler for receiving log messages emitted by the SDK.
     *
     * @param logEventLevel The level for which log messages should be sent
     * @param logHandler The log handler that should be called for each log message,
     * or null to remove the current handler
     */
    override fun setLogHandler(
        logEventLevel: LogEventLevel,
        logHandler: LogHandler?
    ) {
        try {
            RemoteLogger.instance.log(DefaultLogRecord(MsLoggerEvent, logEventLevel.toString()))
            // A null handler removes the current dispatcher. It is detached atomically, then its
            // queue is closed and its worker cancelled so it delivers nothing more.
            if (logHandler == null) {
                RemoteLogger.listenerRef.getAndSet(null)?.let {
                    it.queue.close()
                    it.worker.cancel()
                }
            } else {
                // getAndSet swaps in the new dispatcher in one step, so no moment is left without
                // a listener. The replaced dispatcher is shut down afterwards.
                LogDispatcher(logEventLevel, logHandler).let { newLogDispatcher ->
                    RemoteLogger.listenerRef.getAndSet(newLogDispatcher)?.let {
                        it.queue.close()
                        it.worker.cancel()
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.logException(e, SetLogHandlerErrorEvent.instance)
        }
    }

    /**
     * Updates the configuration with a [ConfigurationBuilder], starting from the
     * current configuration.
     *
     * If applying the configuration fails, a [ConfigurationResult.Error] holding
     * the current configuration is returned.
     */
    override fun updateConfiguration(configuration: ConfigurationBuilder.(Configuration) -> Unit): ConfigurationResult {
        val client = internalShield
        // The builder starts from a new Configuration holding the current values, so unchanged
        // fields keep their present settings.
        val toBeUpdated = client.configHolder.config.run {
            Configuration(enabled, interrogationStrategy, requestTimeoutMs, resourceAddress, endpoints)
        }
        val configurationRequirements = configuration.build(toBeUpdated)

        return try {
            client.configure(configurationRequirements)
        } catch (e: Exception) {
            ExceptionLogger.logException(e, UpdateConfigurationException.instance)
            // The held configuration is read again after the failure, so the Error reports the
            // values actually in effect rather than the attempted ones.
            val current = client.configHolder.config.run {
                Configuration(enabled, interrogationStrategy, requestTimeoutMs, resourceAddress, endpoints)
            }
            val message = "Exception applying configuration: ${ExceptionLogger.describe(e)}"
            ConfigurationResult.Error(
                current,
                NorvoMexException.UnexpectedException(message)
            )
        }
    }

    /**
     * Callback variant of prepareRequest. If sending fails, the callback is still invoked with the
     * unprepared request, so callers always get a result.
     */
    override fun prepareRequest(
        request: Request,
        onRequestPrepared: (PrepareRequestResult) -> Unit
    ) {
        try {
            internalShield.sendRequest(request, onRequestPrepared)
        } catch (e: Exception) {
            ExceptionLogger.logException(e, PrepareRequestErrorEvent.instance)
            onRequestPrepared(
                PrepareRequestResult.RequestNotPrepared(request, NotPreparedReason.UNEXPECTED_ERROR)
            )
        }
    }
}
