package io.norvomex.sdk.external.shields

import okhttp3.Interceptor

/**
 * An [OkHttp interceptor](https://square.github.io/okhttp/features/interceptors/#interceptors) that automatically
 * prepares outgoing requests and checks response before passing the responses up to the application layer.
 *
 * Usage:
 * * Request preparation: Add the [interceptor] to your [OkHttpClient.Builder.addInterceptor].
 * * Configuration: Call [ConfigurableShield.updateConfiguration] to set up the shield prior to use.
 */
interface AutomaticShield : ConfigurableShield {
    /**
     * Network interceptor that can be added to your OkHttp client.
     */
    val interceptor: Interceptor
}
