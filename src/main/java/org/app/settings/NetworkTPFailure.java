/*
 * Shared NetworkTpEvent named NetworkTPFailure, given the WARNING level and the detail
 * InternalRequestStartedFailed directly in its constructor.
 */
package org.app.settings;

/** This event indicates that the TP failed. */
public final class NetworkTPFailure extends NetworkTpEvent {
    public static final NetworkTPFailure instance = new NetworkTPFailure();

    public NetworkTPFailure() { super("NetworkTPFailure", LogLevel.WARNING, "InternalRequestStartedFailed"); }

    /**
     * Type-only equality keeps all instances equal, matching the constant hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof NetworkTPFailure)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 289903178;
    }

    @Override public final String toString() {
        return "TPFailure";
    }
}
