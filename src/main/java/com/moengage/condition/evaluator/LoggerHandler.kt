/*
 * Sends each log call to every registered Logger in insertion order, passing the message lambda on
 * unevaluated.
 */
package com.moengage.condition.evaluator

object LoggerHandler {
    internal val loggers = LinkedHashMap<String, Logger>()
    internal fun log(logLevel: LogLevel = LogLevel.VERBOSE, throwable: Throwable? = null, message: () -> String) {
        loggers.forEach {
            it.value.log(logLevel, throwable, message)
        }
    }

    /**
     * Adds the logger unless one is already set for this key
     */
    fun setLogger(key: String, logger: Logger) {
        if (loggers[key] == null) {
            loggers[key] = logger
        }
    }

    /**
     * Removing an absent key does nothing, and afterwards setLogger can register that key again.
     */
    fun removeLogger(key: String) {
        loggers.remove(key)
    }
}
