package com.moengage.core.internal.rest

import kotlinx.serialization.Serializable

/**
 * Contract to define response from network
 */
@Serializable
internal sealed class NetworkResponse {

    /**
     * Response headers map
     */
    abstract val responseHeaders: Map<String?, List<String>>
}
