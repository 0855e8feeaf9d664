// Stand-in for the NorvoMex SDK's public endpoint types (io.norvomex.sdk.external.config; not in the
// tree): an endpoint the shield protects, and its rule for subdomains.
package io.norvomex.sdk.external.config

data class Endpoint(
    val domain: String,
    val path: String,
    val method: Method = Method.ANY,
    val caseSensitiveMatch: Boolean = false,
    val subdomains: Subdomains = Allowed(false)
) {
    enum class Method { GET, POST, PUT, HEAD, PATCH, DELETE, OPTIONS, CONNECT, TRACE, ANY }

    val host: String get() = domain

    val lowercaseDomain: String get() = domain.lowercase()
}

sealed class Subdomains

data class Allowed(val allowed: Boolean) : Subdomains()

data class WithAllowList(val num: Int, val allow: List<String>?) : Subdomains()

data class WithDenyList(val num: Int, val deny: List<String>?) : Subdomains()

enum class InterrogationStrategy { INTERROGATE_EAGERLY, INTERROGATE_ON_PREPARED_REQUEST }
