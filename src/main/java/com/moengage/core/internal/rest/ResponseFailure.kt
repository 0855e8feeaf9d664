/*
 * Describes a failed network call: error code, message, response headers and optional
 * authentication data, serialized under the "failure" name within NetworkResponse.
 */
package com.moengage.core.internal.rest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("failure")
internal class ResponseFailure(
    val errorCode: Int,
    val errorMessage: String,
    override val responseHeaders: Map<String?, List<String>>,
    val authenticationData: NetworkAuthenticationData? = null,
) : NetworkResponse() {

    /**
     * For failures without headers: uses an empty header map and leaves authentication data null.
     */
    constructor(errorCode: Int, errorMessage: String) :
            this(errorCode, errorMessage, emptyMap())
}
