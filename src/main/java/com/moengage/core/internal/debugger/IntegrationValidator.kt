package com.moengage.core.internal.debugger

import com.moengage.core.internal.global.GlobalResources
import com.moengage.core.internal.global.GlobalState

/**
 * Throws [throwable] on the SDK executor when the integration validator is enabled in a debug
 * build and [validation] fails.
 */
internal inline fun validate(throwable: Throwable, validation: () -> Boolean = { false }) {
    with(GlobalState) {
        if (isDebugBuild && isIntegrationValidatorEnabled && !validation()) {
            // Throwing inside the submitted task makes it an uncaught exception on the executor
            // thread rather than an exception the caller must handle.
            GlobalResources.executor.execute { throw throwable }
        }
    }
}
