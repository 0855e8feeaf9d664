package io.norvomex.sdk.external.shields

import io.norvomex.sdk.external.log.LogEventLevel
import io.norvomex.sdk.external.log.LogHandler

/**
 * Entry point for routing the SDK's own log events to the host app. It is independent of
 * configuration, so a shield works the same whether or not a handler is ever set.
 */
interface LoggingShield {
    /**
     * Sets a [LogHandler] to log events from the SDK.
     * Setting this is optional and doesn't affect the SDKs ability to function.
     *
     * Internally, we perform thread-safe logging. As such, the [LogHandler] implementation will most likely
     * be called from a different thread that the one that called [setLogHandler]. It's up to the implementer of
     * the [LogHandler] to ensure their implementation is thread-safe.
     *
     * Note: Calling this multiple times will just reset the logHandler each time.
     *       Thus adding multiple log handlers is not supported.
     *
     * @param logEventLevel [LogEventLevel] specifies the type of events that will be passed to the [logHandler].
     * @param logHandler [LogHandler] implementation that's responsible for handling the log events.
     */
    fun setLogHandler(logEventLevel: LogEventLevel, logHandler: LogHandler?)
}
