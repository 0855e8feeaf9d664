/*
 * Merges a partial Configuration into ConfigurationHolder.state under the holder's mutex, where
 * each null field in newConfig keeps the current value. The returned pair of old and new state is
 * the input that ConfigurationHolder.notifyChanges expects.
 */
package org.app.settings

import io.norvomex.sdk.external.config.Configuration
import kotlinx.coroutines.sync.withLock

internal class ConfigUpdateCoroutine(
    private val configHolder: ConfigurationHolder,
    private val newConfig: Configuration
) {

    suspend operator fun invoke(): Pair<InternalConfig, InternalConfig> {
        return configHolder.mutex.withLock {
            val current = configHolder.state
            val updated = current.copy(
                isEnabled = newConfig.enabled ?: current.isEnabled,
                interrogationStrategy = newConfig.interrogationStrategy ?: current.interrogationStrategy,
                requestTimeoutMs = newConfig.requestTimeoutMs ?: current.requestTimeoutMs,
                resourceAddress = newConfig.resourceAddress ?: current.resourceAddress,
                endpoints = newConfig.endpoints ?: current.endpoints
            )
            // The write happens inside the lock, so concurrent updates apply one after another and
            // none is lost.
            configHolder.state = updated
            Pair(current, updated)
        }
    }
}
