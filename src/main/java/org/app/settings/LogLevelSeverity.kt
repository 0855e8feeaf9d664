/*
 * Turns a log event level into a number: ERROR gives severity 1 and INFO gives 0.
 */
package org.app.settings

import io.norvomex.sdk.external.log.LogEventLevel

internal class LogLevelSeverity(level: LogEventLevel) {
    val severity: Int
    val levelWeights: IntArray

    init {
        val i: Int
        when (level) {
            LogEventLevel.ERROR -> i = 1
            LogEventLevel.INFO -> i = 0
        }
        severity = i
        // These weights are fixed and do not depend on the level passed in.
        levelWeights = intArrayOf(1, 0, 0, 0)
    }
}
