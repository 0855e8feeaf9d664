/*
 * Collects configuration values through chainable setters and turns them into a Configuration in
 * build(). Each field stays null until its setter runs, and build() passes those nulls on
 * unchanged. ConfigurationBuilderBlock.build shows the call order: create the builder, run the
 * block on it, then call build().
 */
package io.norvomex.sdk.external.config.builder

import io.norvomex.sdk.external.config.Configuration
import io.norvomex.sdk.external.config.Endpoint
import io.norvomex.sdk.external.config.InterrogationStrategy
import java.net.URL

class ConfigurationBuilder internal constructor() {

    private var enabled: Boolean? = null
    private var strategy: InterrogationStrategy? = null
    private var requestTimeoutMs: Long? = null
    private var resourceAddress: URL? = null
    private var endpoints: Set<Endpoint>? = null

    internal fun build(): Configuration =
        Configuration(
            enabled = enabled,
            interrogationStrategy = strategy,
            requestTimeoutMs = requestTimeoutMs,
            resourceAddress = resourceAddress,
            endpoints = endpoints
        )

    fun enabled(value: Boolean) = apply { this.enabled = value }

    fun endpoints(value: Set<Endpoint>) = apply { this.endpoints = value }

    fun interrogationStrategy(value: InterrogationStrategy) = apply { this.strategy = value }

    fun requestTimeoutMs(value: Long) = apply { this.requestTimeoutMs = value }

    fun resourceAddress(value: URL) = apply { this.resourceAddress = value }

    /**
     * Builds the set from the block through EndpointsBuilderBlock.build and replaces any earlier
     * endpoints value. Unlike the other setters, it returns Unit, so it cannot be chained.
     */
    fun endpoints(endpointsBuilderBlock: EndpointsBuilder.() -> Unit) {
        this.endpoints = endpointsBuilderBlock.build()
    }
}
