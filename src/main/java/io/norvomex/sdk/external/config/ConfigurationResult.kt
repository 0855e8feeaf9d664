package io.norvomex.sdk.external.config

/**
 * The result of configuring NorvoMex.
 */
sealed class ConfigurationResult {

    /**
     * The configuration belonging to this result.
     */
    abstract val configuration: Configuration

    /**
     * Every result, Error included, carries a Configuration, so callers can always read which
     * configuration is in effect.
     */
    data class Configured(
        override val configuration: Configuration
    ) : ConfigurationResult()

    data class PartiallyConfigured(
        override val configuration: Configuration
    ) : ConfigurationResult()

    data class Disabled(
        override val configuration: Configuration
    ) : ConfigurationResult()

    /**
     * Applying the configuration failed.
     * The exception property holds the cause.
     */
    data class Error(
        override val configuration: Configuration,
        val exception: Exception
    ) : ConfigurationResult()
}
