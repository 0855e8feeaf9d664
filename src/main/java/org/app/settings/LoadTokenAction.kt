/*
 * Loads the stored authentication into the repository, records a metrics span and logs "1" or "0"
 * for whether a value was found.
 */
package org.app.settings

import android.content.Context

internal class LoadTokenAction(private val owner: AuthenticationRepository, private val appContext: Context?) {
    suspend operator fun invoke() {
        try {
            val loaded = AuthStorage.load(appContext)
            owner.authentication = loaded
            MetricsCollector.addSpan(
                InterrogationType.INITIALISATION,
                "load_stored_token"
            )
            val keyPresent = if (owner.authentication == null) {
                "0"
            } else {
                "1"
            }
            RemoteLogger.log(LogEvent(StorageMessages.STORAGE_LOADED, keyPresent, null))
        } catch (exception: Throwable) {
            if (exception is Exception) {
                RemoteLogger.log(LogEvent(StorageMessages.STORAGE_LOAD_ERROR, exception.describe(), null))
            }
            owner.authentication = null
        }
    }
}
