package org.app.settings

import android.content.Context

/**
 * Connects the logger storage of [session] to the "RLSP" shared preferences.
 */
internal class SharedPrefsInitAction(
    private val context: Context,
    private val session: SdkSession,
) {
    suspend fun run() {
        // Private mode keeps the "RLSP" file to this app; the same instance feeds both the writer
        // and the reader.
        val sp = context.getSharedPreferences("RLSP", Context.MODE_PRIVATE)
        // The writer is only passed when persistent logs are enabled; otherwise `null`.
        val persistent =
            if (FeatureFlag.PersistentLogsFlag.value) {
                StoredDataWriter(sp)
            } else {
                null
            }
        // The reader is always passed, so stored logs stay readable even when the writer is null.
        session.loggerStorage.initialize(persistent, StoredDataReader(sp))
    }
}
