/*
 * Runs the block on a fresh EndpointsBuilder and returns the endpoint set it collected.
 */
package io.norvomex.sdk.external.config.builder

import io.norvomex.sdk.external.config.Endpoint

typealias EndpointsBuilderBlock = EndpointsBuilder.() -> Unit

fun EndpointsBuilderBlock.build(): Set<Endpoint> =
    EndpointsBuilder().also {
        this(it)
    }.build()
