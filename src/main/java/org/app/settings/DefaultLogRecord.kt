/*
 * Wraps a log event together with an internal message and a customer-facing message as a telemetry
 * event, and gives it value-based equality, hashing and text over those three fields.
 */
package org.app.settings

class DefaultLogRecord(
    private val logData: LogEventBase,
    private val internalMessage: String?,
    private val customerMessage: String?
) : TelemetryEvent(internalMessage, customerMessage) {

    /**
     * The customer-facing message is what gets reported as the details.
     */
    override fun getDetails(): String? {
        return this.customerMessage
    }

    /**
     * The internal message doubles as the event name.
     */
    override fun getEventName(): String? {
        return this.internalMessage
    }

    override fun toEvent(): LogEventBase {
        return this.logData
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DefaultLogRecord) return false
        if (this.logData != other.logData) return false
        if (this.internalMessage != other.internalMessage) return false
        if (this.customerMessage != other.customerMessage) return false
        return true
    }

    /**
     * Uses the usual multiply-by-31 combination, and a null message adds 0 to the hash.
     */
    override fun hashCode(): Int {
        var result = this.logData.hashCode()
        result = 31 * result + (this.internalMessage?.hashCode() ?: 0)
        result = 31 * result + (this.customerMessage?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val d: LogEventBase = this.logData
        val e: String? = this.internalMessage
        return "Default(logData=" + d + ", internalMessage=" + e + ", customerMessage=" +
            customerMessage + ")"
    }


}
