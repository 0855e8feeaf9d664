/*
 * Base for log events; each subclass supplies its label, description and level.
 */
package org.app.settings

abstract class LogEventBase(
    internalLabel: String,
    level: LogLevel,
) {
    abstract val label: String
    abstract val description: String
    abstract val level: LogLevel
}
