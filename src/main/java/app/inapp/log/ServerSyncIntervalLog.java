/*
 * Formats the MetaSyncManager isServerSyncRequired log line from an interval and two times. All
 * three values are fixed at construction.
 */
package app.inapp.log;

import com.moengage.inapp.internal.MetaSyncManager;

import kotlin.jvm.functions.Function0;

/** Log message of {@code MetaSyncManager.isServerSyncRequired()} with the sync interval and times. */
public final class ServerSyncIntervalLog implements Function0 {
    public final long intervalSeconds;
    public final long lastSyncTime;
    public final long currentTime;

    public ServerSyncIntervalLog(final MetaSyncManager manager, final long intervalSeconds, final long lastSyncTime, final long currentTime) {
        this.intervalSeconds = intervalSeconds;
        this.lastSyncTime = lastSyncTime;
        this.currentTime = currentTime;
    }

    @Override public Object invoke() {
        // Values print raw with no unit conversion. For example, 900, 1000 and 1900 give "900 in
        // seconds, lastSyncTime: 1000 , currentTime: 1900".
        return "InApp_10.3.0_MetaSyncManager isServerSyncRequired(): " + intervalSeconds
                + " in seconds, lastSyncTime: " + lastSyncTime + " , currentTime: " + currentTime;
    }
}
