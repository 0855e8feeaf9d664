/*
 * Carries an authentication failure's code, token and user identifier, plus an optional message.
 */
package com.moengage.core.internal.model.network.authentication

internal data class AuthenticationErrorResponse(
    val code: String,
    val token: String,
    val userIdentifier: String,
    val message: String? = null
)
