/*
 * Returns the stored authentication only while its client token is considered usable, and null
 * otherwise.
 */
package org.app.settings

import java.util.Calendar

internal class ValidAuthenticationReader(private val longTermStorage: AuthenticationRepository) {
    fun getValidAuthentication(): Authentication? {
        val current = longTermStorage.authentication
            ?.takeIf { authentication ->
                val clientToken = authentication.clientToken
                clientToken != null &&
                    Calendar.getInstance().timeInMillis <= clientToken.expiryTimestamp &&
                    clientToken.isNotExpired(DurationResolver.resolveTimeout(authentication))
            }
        return current
    }

    /**
     * True only when 0 <= remaining < timeoutMs. Example: timeout 30000, remaining 10000 gives
     * true; remaining 60000 or -5 gives false.
     */
    private fun ClientToken.isNotExpired(timeoutMs: Long): Boolean {
        val remaining = expiryTimestamp.minus(Calendar.getInstance().timeInMillis)
        return (remaining >= timeoutMs || remaining < 0)
            .not()
    }

}
