/*
 * Shared ProtectEvent named ProtectAutomaticInterception with detail RequestIntercepted.
 */
package org.app.settings;

/** This event indicates that a request was intercepted automatically. */
public final class ProtectAutomaticInterception extends ProtectEvent {
    public static final ProtectAutomaticInterception instance = new ProtectAutomaticInterception();

    /**
     * Built through the two-argument ProtectEvent constructor, which supplies the level itself;
     * ProtectHeadersBegin shows the three-argument form that sets the level.
     */
    public ProtectAutomaticInterception() { super("ProtectAutomaticInterception", "RequestIntercepted"); }

    /**
     * All instances compare equal.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProtectAutomaticInterception)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 1737346316;
    }

    @Override public final String toString() {
        return "AutomaticInterception";
    }
}
