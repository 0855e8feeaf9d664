/*
 * Holds a prepared-request callback, an IO dispatcher and an atomic prepared flag that starts
 * false.
 */
package org.app.settings

import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.atomic.AtomicBoolean

internal class RequestGate<T : Any>(
    val onRequestPrepared: (T) -> Unit,
    val ioDispatcher: CoroutineDispatcher,
) {
    val prepared = AtomicBoolean(false)
}
