package io.norvomex.sdk.internal.lifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.app.settings.DefaultLogRecord
import org.app.settings.FeatureFlag
import org.app.settings.LifecycleEvent
import org.app.settings.LifecycleEventType
import org.app.settings.RemoteLogger
import org.app.settings.SharedPreferencesUtil
import org.app.settings.ShieldRegistry

/**
 * Responsible for observing for changes to the application lifecycle and reacting to them.
 */
internal class ProcessObserver : DefaultLifecycleObserver {

    /**
     * Called when the app goes into the background.
     */
    override fun onStop(owner: LifecycleOwner) {
        // Every registered shield is marked as backgrounded before the event is logged, so nothing
        // that reads the state while handling the event still sees the app as in the foreground.
        ShieldRegistry.shields.values.forEach { it.state.isBackgrounded = true }
        RemoteLogger.log(LifecycleEvent(LifecycleEventType.BACKGROUNDED, null, null))
        val uploader = RemoteLogger.uploader
        // Logs are written to storage only when the persistent logs flag is on; otherwise buffered
        // entries live in memory only and are lost if the process dies in the background.
        if (FeatureFlag.PersistentLogsFlag.isEnabled) {
            val buffer = uploader.buffer
            // Persist the buffered log entries only if they changed since the last save.
            if (buffer.hasUnsavedChanges.compareAndSet(true, false)) {
                // The unsaved-changes flag has already been cleared at this point, so with no
                // storage it is set again so that a later stop still writes the current entries.
                val storage = buffer.storage
                if (storage != null) {
                    // The whole buffer is written as one JSON array under a single key, so each
                    // save replaces the previous snapshot rather than adding to it.
                    val encoded = Json.encodeToString(ListSerializer(DefaultLogRecord.serializer()), buffer.entries)
                    SharedPreferencesUtil.putString(storage.preferences.sharedPreferences, encoded, "LS-MS-K")
                } else {
                    buffer.hasUnsavedChanges.set(true)
                }
            }
        }
    }
}
