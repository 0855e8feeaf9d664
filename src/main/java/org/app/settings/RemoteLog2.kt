/*
 * Remote log entry whose timestamp defaults to the current epoch milliseconds at the moment each
 * instance is constructed.
 */
package org.app.settings

import kotlinx.datetime.Clock
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("org.h.s.k7")
internal class RemoteLog2(
    @SerialName(value = "0")
    internal val logName: String,
    @SerialName(value = "1")
    internal val logLevel: LogLevel,
    @SerialName(value = "2")
    internal val message: String? = null,
    @SerialName(value = "3")
    internal val timestamp: Long = Clock.System.now().toEpochMilliseconds(),
) {
    /**
     * Equality and hashing include the timestamp, so two otherwise identical entries created in
     * different milliseconds are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RemoteLog2) return false

        if (logName != other.logName) return false
        if (logLevel != other.logLevel) return false
        if (message != other.message) return false
        if (timestamp != other.timestamp) return false

        return true
    }

    override fun hashCode(): Int {
        var result = logName.hashCode()
        result = 31 * result + logLevel.hashCode()
        result = 31 * result + (message?.hashCode() ?: 0)
        result = 31 * result + timestamp.hashCode()
        return result
    }

    override fun toString(): String {
        return "RemoteLog(logName=$logName, logLevel=$logLevel, message=$message, timestamp=$timestamp)"
    }
}
