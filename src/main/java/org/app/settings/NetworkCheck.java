/*
 * Shared NetworkTpEvent named NetworkCheck, built with the flag value 6 and a null detail.
 */
package org.app.settings;

/** This event indicates a network check. */
public final class NetworkCheck extends NetworkTpEvent {
    public static final NetworkCheck instance = new NetworkCheck();

    public NetworkCheck() { super(6, "NetworkCheck", null); }

    /**
     * All NetworkCheck objects are equal, consistent with the constant hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkCheck)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -1988683324;
    }

    @Override public final String toString() {
        return "Check";
    }
}
