package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 *
 * Log configuration contains all the configuration parameters which are used to modify
 * logging behavior.
 * */

@Serializable
data class LogConfig(
    val level: Int = 3,
    val isEnabledForReleaseBuild: Boolean = false
) {

    /**
     * Gives Java callers a level-only constructor; release-build logging stays disabled, as in the
     * defaults.
     */
    constructor(level: Int) : this(level, false)

    companion object {
        @JvmStatic
        fun defaultConfig() = LogConfig(3, false)
    }
}
