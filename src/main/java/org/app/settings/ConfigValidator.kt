/*
 * Checks a Configuration and reports problems as InvalidConfigException, skipping any part that is
 * null. The resource address and timeout checks throw at their first failure. The endpoint check
 * runs on every endpoint, gathers each failure's message and throws once with all messages joined
 * by spaces.
 */
package org.app.settings

import io.norvomex.sdk.external.config.Configuration
import io.norvomex.sdk.external.config.Endpoint
import io.norvomex.sdk.external.config.NorvoMexException.InvalidConfigException
import java.net.URL

object ConfigValidator {

    fun validate(configuration: Configuration) {
        configuration.resourceAddress?.let { validateResourceAddress(it) }
        configuration.requestTimeoutMs?.let { validateRequestTimeout(it) }
        // Two bad endpoints give one exception carrying both messages separated by a space; an
        // empty endpoint list passes.
        configuration.endpoints?.let { endpoints ->
            val errorMessages =
                endpoints.map { validateEndpoint(it) }.mapNotNull { it.exceptionOrNull()?.message }
                    .joinToString(" ")

            if (errorMessages.isNotEmpty()) {
                throw InvalidConfigException(errorMessages)
            }
        }
    }

    fun validateEndpoint(endpoint: Endpoint): Result<Unit> {
        // Only the first matching rule is reported, so an endpoint with a blank domain and a bad
        // path reports just the domain.
        val errorMessage = when {
            endpoint.domain.isEmpty() -> "Domain cannot be blank: $endpoint."
            endpoint.path.isEmpty() -> "Path cannot be blank: $endpoint."
            !endpoint.path.startsWith("/") && !endpoint.path.startsWith("*") ->
                "Path must start with '/' or '*': ${endpoint.path}."

            endpoint.domain.contains("/") ->
                "Do not include the protocol or path in the domain: ${endpoint.domain}."

            // A lone "*" domain is allowed; any other domain containing '*', such as "*.a", fails
            // here.
            endpoint.domain != "*" && endpoint.domain.contains("*") ->
                "Domain must be wildcard or a valid domain: ${endpoint.domain}."

            endpoint.path.count { it == '*' } > 3 ->
                "Path cannot contain more than 3 '*' characters: ${endpoint.path}."
            else -> null
        }
        return if (errorMessage != null) {
            Result.failure(InvalidConfigException(errorMessage))
        } else {
            Result.success(Unit)
        }
    }

    fun validateRequestTimeout(timeoutMs: Long) {
        when {
            // The range is inclusive: 0 and 120000 are both accepted, and only values outside it
            // throw.
            timeoutMs < 0 -> throw InvalidConfigException("Invalid request timeout: $timeoutMs milliseconds. Must be a positive number.")
            timeoutMs > 120_000L -> throw InvalidConfigException("Invalid request timeout: $timeoutMs milliseconds. Must be less than 120000 milliseconds.")
        }
    }

    fun validateResourceAddress(resourceAddress: URL) {
        val errorMessage = when {
            // The trailing-slash rule runs first, so an address with an empty path gets the slash
            // message rather than the host-and-path one.
            !resourceAddress.path.endsWith("/") ->
                "Resource address must end with a trailing slash: $resourceAddress."

            resourceAddress.host.isEmpty() || resourceAddress.path.isEmpty() ->
                "Resource address must be a valid URL with host and path: $resourceAddress."

            resourceAddress.toString().contains(" ") ->
                "Resource address must not contain whitespace: $resourceAddress."

            listOf('?', '#', '@', '=').any { resourceAddress.toString().contains(it) } ->
                "Resource address should not contain special characters: $resourceAddress."

            resourceAddress.path != "/TENANT_ID_PLACEHOLDER/ENDPOINT_ID_PLACEHOLDER/" ->
                "Invalid resource address: $resourceAddress. Get yours from the Kasada Portal."
            else -> null
        }
        errorMessage?.let {
            throw InvalidConfigException(errorMessage)
        }
    }
}
