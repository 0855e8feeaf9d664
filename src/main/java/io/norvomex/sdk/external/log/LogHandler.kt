/*
 * Receives LogEvent records through log; the implementation decides what to do with them.
 */
package io.norvomex.sdk.external.log

interface LogHandler {

    fun log(logEvent: LogEvent)
}
