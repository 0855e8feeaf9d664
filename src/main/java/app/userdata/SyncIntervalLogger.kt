package app.userdata

import kotlin.jvm.internal.Ref

/**
 * Supplies the sync interval log message: [kind] 0 reports the background sync interval,
 * any other value the periodic one.
 */
class SyncIntervalLogger(
    private val syncInterval: Ref.LongRef,
    private val kind: Int,
) : () -> String {

    /**
     * Built only when invoked, so the string is assembled only if the logger actually emits the
     * message.
     */
    override operator fun invoke(): String {
        val method =
            if (kind == 0) "getBackgroundSyncInterval" else "getPeriodicSyncInterval"
        // Reads the shared reference at call time, so the message shows the interval as it stands
        // then, not when this object was made.
        return "Core_DataUtils $method() : Sync Interval: ${syncInterval.element}"
    }
}
