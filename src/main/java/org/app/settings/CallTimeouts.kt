package org.app.settings

import java.util.concurrent.TimeUnit
import okhttp3.Interceptor

/**
 * The call timeout of this chain in milliseconds, formatted for logging.
 */
internal fun Interceptor.Chain.CallTimeouts(): String {
    // Nanoseconds are truncated to whole milliseconds, so 1,500,000 ns gives
    // "okHttpCallTimeout=1ms", and 0 means no timeout.
    val nanos = call().timeout().timeoutNanos()
    val ms = TimeUnit.NANOSECONDS.toMillis(nanos)
    return "okHttpCallTimeout=${ms}ms"
}
