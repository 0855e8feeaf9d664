package io.norvomex.sdk.external.shields

import io.norvomex.sdk.external.config.Configuration
import io.norvomex.sdk.external.config.ConfigurationResult
import io.norvomex.sdk.external.config.builder.ConfigurationBuilder

/**
 * Parent interface for both the [AutomaticShield] and [ManualShield].
 * Enables configuration of the shields.
 */
interface ConfigurableShield {
    /**
     * Provides the new [Configuration].
     * It's recommended to do this as soon as possible to initialise the shield with the right parameters.
     *
     * @param configuration Configures the shield on a [ConfigurationBuilder] that receives a [Configuration].
     * @return The result of applying the configuration. See [ConfigurationResult].
     */
    fun updateConfiguration(configuration: ConfigurationBuilder.(Configuration) -> Unit): ConfigurationResult
}
