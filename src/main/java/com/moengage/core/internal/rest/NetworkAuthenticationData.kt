package com.moengage.core.internal.rest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model to wrap various authentication data such as JWT etc
 */
@Serializable
@SerialName("authData")
internal sealed class NetworkAuthenticationData {

    /**
     * Model to represent JWT authentication data
     */
    @Serializable
    data class Jwt(val token: String, val identifier: String) : NetworkAuthenticationData()
}
