// Stand-in for the NorvoMex SDK's internal logging (org.app.settings; the tree's decompiled copy stays
// out): nothing is sent remotely; records go only to the host's own LogHandler when one is set.
package org.app.settings

import io.norvomex.sdk.external.log.LogEvent
import io.norvomex.sdk.external.log.LogEventLevel
import io.norvomex.sdk.external.log.LogHandler
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

open class SdkEvent(val label: String, val level: LogEventLevel = LogEventLevel.INFO)

object MsCheckResponseEvent : SdkEvent("MSCheckResponse")
object MsLoggerEvent : SdkEvent("MSLogger")
object ExceptionLogData : SdkEvent("Exception", LogEventLevel.ERROR) { val instance = this }
object CheckResponseErrorEvent : SdkEvent("ExceptionMSCheckResponse", LogEventLevel.ERROR) { val instance = this }
object PrepareRequestErrorEvent : SdkEvent("ExceptionMSPrepareRequest", LogEventLevel.ERROR) { val instance = this }
object PrepareRequestSuspendException : SdkEvent("ExceptionMSPrepareRequestSuspend", LogEventLevel.ERROR) { val instance = this }
object ProvideContextException : SdkEvent("ExceptionMSProvideContext", LogEventLevel.ERROR) { val instance = this }
object SetLogHandlerErrorEvent : SdkEvent("ExceptionMSSetLogHandler", LogEventLevel.ERROR) { val instance = this }
object UpdateConfigurationException : SdkEvent("ExceptionMSUpdateConfiguration", LogEventLevel.ERROR) { val instance = this }

class DefaultLogRecord(val event: SdkEvent, val message: String? = null)

class RemoteLogger {
    fun log(record: DefaultLogRecord) {
        listenerRef.get()?.enqueue(record)
    }

    companion object {
        val instance = RemoteLogger()
        val listenerRef = AtomicReference<LogDispatcher?>(null)
    }
}

object ExceptionLogger {
    fun describe(e: Exception): String = "${e::class.java.simpleName}: ${e.message}"

    fun logException(e: Exception, event: SdkEvent) {
        RemoteLogger.instance.log(DefaultLogRecord(event, describe(e)))
    }
}

/** Delivers records of the chosen level (ERROR only, or everything for INFO) to the handler, in order. */
class LogDispatcher(private val level: LogEventLevel, private val handler: LogHandler) {
    val queue = Channel<DefaultLogRecord>(160)
    val worker: Job = CoroutineScope(Dispatchers.IO).launch {
        for (record in queue) {
            try {
                handler.log(LogEvent(record.event.label, record.event.level, System.currentTimeMillis(), record.message))
            } catch (e: Exception) {
            }
        }
    }

    fun enqueue(record: DefaultLogRecord) {
        if (level == LogEventLevel.INFO || record.event.level == LogEventLevel.ERROR) queue.trySend(record)
    }
}

class LoggingExceptionHandler(private val event: SdkEvent) : CoroutineExceptionHandler {
    override val key: CoroutineContext.Key<*> get() = CoroutineExceptionHandler.Key

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        if (exception is Exception) ExceptionLogger.logException(exception, event) else throw exception
    }
}
