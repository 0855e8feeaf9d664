/*
 * Keeps the SDK's current InternalConfig, reports differences between two configs to registered
 * listeners, and classifies a config into a ConfigurationResult. Writers are expected to hold
 * mutex while replacing state, as ConfigUpdateCoroutine does.
 */
package org.app.settings

import io.norvomex.sdk.external.config.Configuration
import io.norvomex.sdk.external.config.ConfigurationResult
import kotlinx.coroutines.sync.Mutex

internal class ConfigurationHolder {
    /**
     * Starting config: enabled, the default strategy, a 20-second timeout and no address or
     * endpoints, which resolveResult reports as PartiallyConfigured.
     */
    var state: InternalConfig = InternalConfig(
        isEnabled = true,
        interrogationStrategy = Configuration.Defaults.INTERROGATION_STRATEGY_DEFAULT,
        requestTimeoutMs = 20_000,
        resourceAddress = null,
        endpoints = null
    )

    /**
     * Only writers take this lock; reads of state elsewhere do not.
     */
    val mutex = Mutex()
    val listeners = ConfigurableRegistry()

    fun notifyChanges(oldConfig: InternalConfig, newConfig: InternalConfig) {
        val configuration = Configuration(
            newConfig.isEnabled,
            newConfig.interrogationStrategy,
            newConfig.requestTimeoutMs,
            newConfig.resourceAddress,
            newConfig.endpoints,
        )
        RemoteLogger.instance.log(LogMessage(ConfigUpdatedEvent, "$configuration"))

        // Each field keeps its new value only if it differs from the old one and is null
        // otherwise. Example: isEnabled true before and after gives enabled null, so
        // onEnabledChanged is skipped. The address is compared by toString, and a change to null
        // also yields null.
        Configuration(
            enabled = newConfig.isEnabled.takeIf { it != oldConfig.isEnabled },
            interrogationStrategy = newConfig.interrogationStrategy.takeIf { it != oldConfig.interrogationStrategy },
            requestTimeoutMs = newConfig.requestTimeoutMs.takeIf { it != oldConfig.requestTimeoutMs },
            resourceAddress = newConfig.resourceAddress.takeIf { it.toString() != oldConfig.resourceAddress.toString() },
            endpoints = newConfig.endpoints.takeIf { it != oldConfig.endpoints }
        ).apply {
            // Only enabled, strategy and address trigger callbacks; timeout and endpoint changes
            // show up only in the log line above.
            listeners.forEach { listener ->
                enabled?.let { listener.onEnabledChanged(it) }
                interrogationStrategy?.let { listener.onStrategyChanged(it) }
                resourceAddress?.let { listener.onConfigUpdated() }
            }
        }
    }

    internal companion object {
        /**
         * Disabled takes precedence over missing data. Example: enabled, address set, endpoints an
         * empty list gives PartiallyConfigured.
         */
        fun resolveResult(state: InternalConfig): ConfigurationResult {
            val result = when {
                !state.isEnabled -> ConfigurationResult.Disabled(Configuration(enabled = state.isEnabled, interrogationStrategy = state.interrogationStrategy, requestTimeoutMs = state.requestTimeoutMs, resourceAddress = state.resourceAddress, endpoints = state.endpoints))
                state.resourceAddress == null || state.endpoints.isNullOrEmpty() -> ConfigurationResult.PartiallyConfigured(Configuration(enabled = state.isEnabled, interrogationStrategy = state.interrogationStrategy, requestTimeoutMs = state.requestTimeoutMs, resourceAddress = state.resourceAddress, endpoints = state.endpoints))
                else -> ConfigurationResult.Configured(Configuration(enabled = state.isEnabled, interrogationStrategy = state.interrogationStrategy, requestTimeoutMs = state.requestTimeoutMs, resourceAddress = state.resourceAddress, endpoints = state.endpoints))
            }
            RemoteLogger.instance.log(DefaultLogRecord(ConfigResolvedEvent, result.javaClass.simpleName, "The NorvoMex is ${result.javaClass.simpleName}."))
            return result
        }
    }
}
