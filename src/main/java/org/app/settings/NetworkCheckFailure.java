/*
 * Shared NetworkTpEvent named NetworkCheckFailure, logged at WARNING with detail
 * NetworkStatusCheckFailed.
 */
package org.app.settings;

/** This event indicates that the network status check failed. */
public final class NetworkCheckFailure extends NetworkTpEvent {
    public static final NetworkCheckFailure instance = new NetworkCheckFailure();

    /**
     * Passes the LogLevel explicitly, so no flag bits are involved in choosing the level.
     */
    public NetworkCheckFailure() { super("NetworkCheckFailure", LogLevel.WARNING, "NetworkStatusCheckFailed"); }

    /**
     * Any two instances are equal.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkCheckFailure)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -622466266;
    }

    @Override public final String toString() {
        return "CheckFailure";
    }
}
