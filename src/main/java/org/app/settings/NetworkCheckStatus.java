/*
 * Shared NetworkTpEvent named NetworkCheckStatus at INFO level, with detail NetworkStatusChecked.
 */
package org.app.settings;

/** This event indicates that the network status was checked. */
public final class NetworkCheckStatus extends NetworkTpEvent {
    public static final NetworkCheckStatus instance = new NetworkCheckStatus();

    public NetworkCheckStatus() { super("NetworkCheckStatus", LogLevel.INFO, "NetworkStatusChecked"); }

    /**
     * Equality is by type alone, so every NetworkCheckStatus matches the shared instance and the
     * fixed hashCode below.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkCheckStatus)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -461868330;
    }

    @Override public final String toString() {
        return "CheckStatus";
    }
}
