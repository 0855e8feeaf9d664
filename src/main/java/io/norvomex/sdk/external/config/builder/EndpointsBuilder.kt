/*
 * Collects the endpoints added by repeated endpoint calls into a mutable set. By default an
 * endpoint matches any method and ignores case.
 */
package io.norvomex.sdk.external.config.builder

import io.norvomex.sdk.external.config.Endpoint

class EndpointsBuilder {

    private val endpoints: MutableSet<Endpoint> = mutableSetOf()

    /**
     * toSet makes a copy, so later endpoint calls do not change a set that was already returned.
     */
    internal fun build(): Set<Endpoint> =
        endpoints.toSet()

    fun endpoint(
        domain: String,
        path: String,
        method: Endpoint.Method = Endpoint.Method.ANY,
        caseSensitiveMatch: Boolean = false
    ) {
        endpoints.add(
            Endpoint(
                domain = domain,
                path = path,
                method = method,
                caseSensitiveMatch = caseSensitiveMatch
            )
        )
    }

}
