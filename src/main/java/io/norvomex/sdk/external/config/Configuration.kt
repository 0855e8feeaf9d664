/*
 * Holds five settings in a data class whose fields are all nullable and default to null, keeps
 * fallback values for three of them in the companion, and renders the whole set as tab-indented
 * multi-line text.
 */
package io.norvomex.sdk.external.config

import java.net.URL

data class Configuration(
    val enabled: Boolean? = null,
    val interrogationStrategy: InterrogationStrategy? = null,
    val requestTimeoutMs: Long? = null,
    val resourceAddress: URL? = null,
    val endpoints: Set<Endpoint>? = null
) {
    /**
     * The companion is named, so these constants can be reached as Configuration.Defaults.X or as
     * Configuration.X.
     */
    companion object Defaults {
        const val ENABLED_DEFAULT = true
        val INTERROGATION_STRATEGY_DEFAULT =
            InterrogationStrategy.INTERROGATE_ON_PREPARED_REQUEST
        /**
         * Twenty seconds, expressed in milliseconds.
         */
        const val REQUEST_TIMEOUT_MS_DEFAULT = 20_000L
    }

    /**
     * A pretty-print of the values in the configuration.
     */
    override fun toString() = buildString {
        append("Configuration:\n")
        append("\tenabled: $enabled\n")
        append("\tinterrogationStrategy: $interrogationStrategy\n")
        append("\trequestTimeoutMs: $requestTimeoutMs\n")
        append("\tresourceAddress: $resourceAddress\n")
        // Each endpoint is shown as its class name, host and subdomain setting, indented two tabs,
        // with a blank line between endpoints. A subdomain type not matched below falls back to
        // its own toString.
        if (endpoints != null) {
            append("\tendpoints:\n")
            append(
                endpoints.joinToString("\n\n") { i ->
                    "\t\t(${i::class.simpleName})\n\t\t- url: ${i.host}\n\t\t- allowSubdomains: ${
                        when (i.subdomains) {
                            is Allowed -> (i.subdomains as Allowed).allowed
                            is WithDenyList -> "${(i.subdomains as WithDenyList).num} allowed, ${
                                (i.subdomains as WithDenyList).deny?.joinToString(
                                    transform = String::toString
                                )
                            } denied"
                            is WithAllowList -> "${(i.subdomains as WithAllowList).num} specified: ${
                                (i.subdomains as WithAllowList).allow?.joinToString(
                                    transform = String::toString
                                )
                            }"
                            else -> i.subdomains.toString()
                        }
                    }"
                }
            )
        } else {
            // Neither endpoint branch ends with a newline, so the text has no trailing line break.
            append("\tendpoints: null")
        }
    }
}
