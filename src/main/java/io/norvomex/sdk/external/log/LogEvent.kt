/*
 * Log record passed to LogHandler. toString prints a header, then one tab-indented line per field,
 * and skips message when it is null.
 */
package io.norvomex.sdk.external.log

data class LogEvent(
    var label: String,
    val level: LogEventLevel,
    val timestamp: Long,
    val message: String? = null
) {
    override fun toString(): String = buildString {
        appendLine("LogEvent:")
        appendLine("\tlabel: $label")
        appendLine("\tlevel: $level")
        appendLine("\ttimestamp: $timestamp")
        if (message != null) {
            appendLine("\tmessage: $message")
        }
    }
}
