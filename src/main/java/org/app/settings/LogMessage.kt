/*
 * Wraps log data and an optional message as a telemetry event whose topic and grouping key are
 * both the message; toEvent returns the data unchanged.
 */
package org.app.settings

class LogMessage(
    private val logData: LogData,
    private val message: String?
) : TelemetryEventBase(topic = message, groupedKey = message) {
    override fun toEvent(): LogData {
        return logData
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is LogMessage) {
            return false
        }
        if (logData != other.logData) {
            return false
        }
        if (message != other.message) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, with a null message counting as 0.
        return logData.hashCode() * 31 + (message?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "CommonMessage(logData=$logData, commonMessage=$message)"
    }
}
