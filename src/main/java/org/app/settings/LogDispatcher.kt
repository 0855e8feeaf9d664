/*
 * Filters telemetry events by severity and queues them on a bounded channel. A background IO
 * coroutine drains the queue and forwards each event to the handler as a LogEvent. Each event's
 * text joins its details with an encoded, wrapped description. Errors while enqueuing or
 * forwarding go to the same handler as error events.
 */
package org.app.settings

import io.norvomex.sdk.external.log.LogEvent
import io.norvomex.sdk.external.log.LogEventLevel
import io.norvomex.sdk.external.log.LogHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

/**
 * Logger that filters by level and asynchronously dispatches to the registered handler.
 */
internal class LogDispatcher(
    level: LogEventLevel,
    private val handler: LogHandler,
) {
    private val levelFilter = LogLevelSeverity(level)
    private val formatter = SdkVersion()
    /**
     * Maps event level ordinals to handler levels: 0 becomes ERROR, and 1 to 3 become INFO.
     */
    private val levels = arrayOf(LogEventLevel.ERROR, LogEventLevel.INFO, LogEventLevel.INFO, LogEventLevel.INFO)

    /**
     * Holds up to 160 events; trySend drops new ones without waiting once it is full.
     */
    private val queue = Channel<TelemetryEventBase>(160)

    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Starts draining as soon as the dispatcher is constructed.
     */
    private val worker: Job = scope.launch(LoggingExceptionHandler()) { drainQueue() }

    fun enqueue(logInstance: TelemetryEventBase) {
        try {
            val level = logInstance.toEvent().getLevel().ordinal
            // Drops events whose level weight is below the configured severity.
            if (levelFilter.levelWeights[level] < levelFilter.severity) return
            queue.trySend(logInstance)
        } catch (e: Exception) {
            reportError(e)
        }
    }

    private suspend fun drainQueue() {
        queue.consumeEach { event ->
            if (!scope.isActive || worker.isCancelled) return@consumeEach
            try {
                val text = buildText(event)
                val level = event.toEvent().getLevel().ordinal
                // Uses the description when the event has no label.
                val label = event.toEvent().getLabel() ?: event.toEvent().getDescription()
                handler.log(
                    LogEvent(
                        label,
                        levels[level],
                        event.timestampMillis,
                        text,
                    )
                )
            } catch (e: Exception) {
                reportError(e)
            }
        }
    }

    fun buildMessage(item: TelemetryEventBase): String {
        val eventMessage = item.getEventName()
        // True only when the event name is non-null and absent from the details, e.g. name "init"
        // with details "started"; a null name gives false.
        val equalPrefix = eventMessage?.let { prefix ->
            !(item.getDetails() ?: "").contains(prefix)
        } ?: false

        val label = item.toEvent().getLabel()

        val description = when {
            equalPrefix && label != null ->
                "${item.toEvent().getDescription()}: ${item.getEventName()}"

            equalPrefix ->
                item.getEventName()

            label != null ->
                item.toEvent().getDescription()

            else ->
                null
        }

        // An empty result lets buildText leave out the encoded part.
        if (description == null) return ""

        val standardLoggerPayload = PayloadCipher.encode(
            description,
            formatter.version
        )

        return PayloadCipher.wrap(standardLoggerPayload)?:""
    }

    fun buildText(item: TelemetryEventBase): String? {
        val baseMessage = item.getDetails() ?: ""
        val json = buildMessage(item)
        return when {
            // For example, details "timeout" and json "X" give "timeout; X"; if both are empty the
            // text is null.
            baseMessage.isNotEmpty() && json.isNotEmpty() -> "$baseMessage; $json"
            baseMessage.isNotEmpty() -> baseMessage
            json.isNotEmpty() -> json
            else -> null
        }
    }

    fun reportError(e: Exception) {
        // Logs straight to the handler, bypassing the queue and the level filter.
        handler.log(
            LogEvent(
                ExceptionEvents.loggerError.name,
                LogEventLevel.ERROR,
                System.currentTimeMillis(),
                "Error processing log: ${e.message}",
            )
        )
    }
}
