/*
 * Flushes the session's logger storage, then clears its uploading and retry-requested flags.
 */
package org.app.settings

internal class SessionReset(private val owner: SdkSession) {
    suspend operator fun invoke() {
        owner.loggerStorage.flush()
        owner.uploading = false
        owner.serverRequestedRetry = false
    }
}
