package org.app.settings

import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.atomic.AtomicBoolean

internal class RequestGate<T : Any>(
    private val onRequestPrepared: (T) -> Unit,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /**
     * Starts false; it is only read or set through atomic operations.
     */
    private val prepared = AtomicBoolean(false)
}
