/*
 * Holds the resumed result and a label for MetricsCollector.flushLoop, then calls back into it
 * when resumed.
 */
package org.app.settings

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendContinuation(val outer: MetricsCollector, completion: Continuation<Any?>?) :
    ContinuationImpl(completion) {
    var owner: MetricsCollector? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sets the sign bit of label before re-entering flushLoop with this continuation.
        this.label = this.label or 2147483648.toInt()
        return outer.flushLoop(this)
    }
}
