/*
 * Shared NetworkTpEvent named NetworkCheckBeginMonitoring with detail text
 * NetworkMonitoringStarted.
 */
package org.app.settings;

/** This event indicates that network monitoring has started. */
public final class NetworkBeginMonitoring extends NetworkTpEvent {
    public static final NetworkBeginMonitoring instance = new NetworkBeginMonitoring();

    /**
     * Uses the flag-taking constructor with 2 rather than naming a LogLevel, so the level comes
     * from how NetworkTpEvent reads that flag.
     */
    public NetworkBeginMonitoring() { super(2, "NetworkCheckBeginMonitoring", "NetworkMonitoringStarted"); }

    /**
     * Equals accepts any NetworkBeginMonitoring.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkBeginMonitoring)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 1692693389;
    }

    @Override public final String toString() {
        return "BeginMonitoring";
    }
}
