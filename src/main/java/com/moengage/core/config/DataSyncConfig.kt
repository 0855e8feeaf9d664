package com.moengage.core.config

import kotlinx.serialization.Serializable

/**
 * A class representing the config for the Data Sync Feature. Contains information about whether various types of
 * **Data Sync** have been enabled or disabled.
 *
 * @property isPeriodicSyncEnabled Whether the periodic sync feature is enabled or disabled.
 * @property periodicSyncInterval The frequency at which the periodic sync feature should run. By default,
 * it is set to -1.
 * @property isBackgroundSyncEnabled Whether the Data Sync feature is notified of any app background/foreground events.
 */
@Serializable
data class DataSyncConfig(
    val isPeriodicSyncEnabled: Boolean,
    val periodicSyncInterval: Long,
    val isBackgroundSyncEnabled: Boolean
) {

    /**
     * Fills periodicSyncInterval with -1L, the same value defaultConfig() uses, so callers that
     * set only the two flags get the default interval.
     */
    constructor(isPeriodicSyncEnabled: Boolean, isBackgroundSyncEnabled: Boolean) : this(
        isPeriodicSyncEnabled,
        -1L,
        isBackgroundSyncEnabled
    )

    companion object {
        // Both sync types start enabled. @JvmStatic lets Java call DataSyncConfig.defaultConfig()
        // without going through Companion.
        @JvmStatic
        fun defaultConfig() = DataSyncConfig(
            isPeriodicSyncEnabled = true,
            periodicSyncInterval = -1L,
            isBackgroundSyncEnabled = true
        )
    }
}
