/*
 * Holds an optional client token with a readiness flag and can be serialized both with
 * kotlinx.serialization and with Java serialization. refreshExpiration sets the token's expiry to
 * now plus a timeout, counted in the unit that DurationResolver provides.
 */
package org.app.settings

import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.serialization.Serializable

@Serializable
internal class Authentication(val clientToken: ClientToken? = null, var tokenReady: Boolean = false) : java.io.Serializable {
    /**
     * Wrapping a known token marks it ready, whereas the primary constructor defaults tokenReady
     * to false.
     */
    constructor(clientToken: ClientToken?) : this(clientToken, true)

    fun refreshExpiration() {
        // Without a token nothing changes, and the timeout is not resolved.
        this.clientToken?.let {
            val timeout = resolveTimeout(this)
            val timeUnit = DurationResolver.timeUnit
            val calendar = Calendar.getInstance()
            when (timeUnit) {
                TimeUnit.DAYS -> calendar.add(Calendar.DAY_OF_MONTH, timeout.toInt())
                TimeUnit.HOURS -> calendar.add(Calendar.HOUR, timeout.toInt())
                TimeUnit.MINUTES -> calendar.add(Calendar.MINUTE, timeout.toInt())
                TimeUnit.SECONDS -> calendar.add(Calendar.SECOND, timeout.toInt())
                // Sub-second units are converted to whole seconds with truncation, so a timeout of
                // 1500 milliseconds adds 1 second and one of 900 adds none.
                TimeUnit.MILLISECONDS,
                TimeUnit.MICROSECONDS,
                TimeUnit.NANOSECONDS -> calendar.add(Calendar.SECOND, timeUnit.toSeconds(timeout).toInt())
            }
            it.expiryTimestamp = calendar.timeInMillis
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Authentication) return false

        if (clientToken != other.clientToken) return false
        if (tokenReady != other.tokenReady) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal instances always have equal
        // hash codes.
        return 31 * (this.clientToken?.hashCode() ?: 0) + tokenReady.hashCode()
    }

    override fun toString(): String {
        return "Authentication{" +
                ", clientToken=" + clientToken +
                ", tokenReady=" + tokenReady +
                '}'
    }
}
