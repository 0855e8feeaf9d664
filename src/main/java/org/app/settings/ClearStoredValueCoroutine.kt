/*
 * Sets the stored flag for this key in logger storage, then starts a log upload.
 */
package org.app.settings

internal class ClearStoredValueCoroutine(
    private val client: RemoteLogUploader,
    private val key: String,
) {
    fun run() {
        client.loggerStorage.setStored(key, true)

        client.uploadLogs()
    }
}
