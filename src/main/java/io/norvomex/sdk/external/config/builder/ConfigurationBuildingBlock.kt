package io.norvomex.sdk.external.config.builder

import io.norvomex.sdk.external.config.Configuration

// Block that fills a builder, given the configuration currently in use.
typealias ConfigurationBuilderBlock = ConfigurationBuilder.(Configuration) -> Unit

/**
 * The block gets the configuration in use, so it can read current values while setting only those
 * it changes.
 */
fun ConfigurationBuilderBlock.build(currentConfiguration: Configuration): Configuration =
    ConfigurationBuilder().also { configurationBuilder ->
        this(configurationBuilder, currentConfiguration)
    }.build()
