/*
 * Coroutine exception handler that sends any uncaught Exception to the remote logger with the
 * given log event and a description, then runs onException. Any other Throwable, such as an Error,
 * is rethrown.
 */
package org.app.settings

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class LoggingExceptionHandler(
    private val logData: LogEventBase = UnexpectedException.instance,
    private val onException: () -> Unit = {}
) : CoroutineExceptionHandler {

    // Returning CoroutineExceptionHandler.Key lets coroutines find this handler in their context.
    override val key: CoroutineContext.Key<*>
        get() = CoroutineExceptionHandler.Key

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        when (exception) {
            is Exception -> {
                RemoteLogger.instance.log(
                    DefaultLogRecord(
                        logData,
                        ExceptionLogger.describe(exception)
                    )
                )
                onException()
            }

            else -> throw exception
        }
    }
}
