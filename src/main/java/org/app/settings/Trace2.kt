/*
 * Records a typed trace with a monotonic start time, a duration and a list of spans, and renders
 * it as compact text. Each field goes through TraceFormatter.format together with its TraceField
 * ordinal. Empty parts are dropped and the rest are joined with "u". Spans render through
 * spanSummary, which caches each span's text in its metadata field; the trace caches its own text
 * in cachedSummary.
 */
package org.app.settings

import android.os.SystemClock
import java.util.Locale

abstract class Trace2(
    val type: EventType2,
    val metadata: TraceMetadata,
    val traceId: String
) : ByteLengthProvider() {
    /**
     * Uptime does not jump when the wall clock is changed.
     */
    val startUptimeMs: Long = SystemClock.uptimeMillis()
    var lastUptimeMs: Long = this.startUptimeMs
    var durationMs: Long = 0
    /**
     * Root locale keeps the lowercasing the same whatever the device language.
     */
    val label: String = type.name.lowercase(Locale.ROOT)
    val spans = ArrayList<Span>()
    var startTimeMs: Long = 0
    var cachedSummary: String? = null

    /**
     * Lazily computes and caches the string representation of the trace.
     *
     * @return String representation of the trace.
     */
    override fun text(): String {
        // Once cached, the text stays the same even if spans or durationMs change later.
        return this.cachedSummary ?: mapOf<Any, TraceField>(
            this.traceId to TraceField.TRACE_ID,
            this.label to TraceField.LABEL,
            this.type to TraceField.TYPE,
            this.durationMs to TraceField.DURATION_MS,
            this.spans to TraceField.SPANS,
            this.metadata to TraceField.METADATA
        ).map { entry: Map.Entry<Any, TraceField> ->
            val field = entry.key
            val traceField = entry.value

            when (traceField) {
                TraceField.TRACE_ID, TraceField.LABEL, TraceField.DURATION_MS -> `TraceFormatter`.format(
                    field.toString(),
                    traceField.ordinal
                )

                // The type is encoded by its enum ordinal, not its name.
                TraceField.TYPE -> `TraceFormatter`.format(
                    (field as EventType2).ordinal.toString(),
                    traceField.ordinal
                )

                // The SPANS ordinal digits are prefixed to all span summaries joined by "v"; an
                // empty list yields "", which the filter then removes.
                TraceField.SPANS -> if (field is List<*> && field.isNotEmpty()) {
                    val i = traceField.ordinal.toString() + (field as List<Span>)
                        .joinToString("v", transform = { spanSummary(it) })
                    i
                } else {
                    ""
                }

                TraceField.METADATA -> `TraceFormatter`.format(
                    (field as TraceMetadata).serialize(),
                    traceField.ordinal
                )
            }
        }.filter { it.isNotEmpty() }.joinToString("u").also { this.cachedSummary = it }
    }

    companion object {
        fun spanSummary(o: Any?): CharSequence {
            val w = o as Span
            // A span whose metadata is already set returns it as is. Otherwise its label and
            // duration are formatted and joined with "w", and the result is stored back into
            // metadata. The METADATA key is null, so that part is always empty and gets filtered
            // out.
            return w.metadata ?: mapOf<Any?, SpanField>(
                w.label to SpanField.LABEL,
                w.durationMs to SpanField.DURATION_MS,
                null to SpanField.METADATA
            ).map { entry: Map.Entry<Any?, SpanField> ->
                val field = entry.key
                val spanField = entry.value

                when (spanField) {
                    SpanField.LABEL, SpanField.DURATION_MS -> `TraceFormatter`.format(
                        field.toString(),
                        spanField.ordinal
                    )

                    SpanField.METADATA -> if (field != null) {
                        `TraceFormatter`.format(
                            (field as TraceMetadata).serialize(),
                            spanField.ordinal
                        ) ?: ""
                    } else {
                        ""
                    }
                }
            }.filter { it.isNotEmpty() }.joinToString("w")
                .also { w.metadata = it }
        }
    }
}
