/*
 * Shared ProtectEvent named ProtectAutoPassThrough with detail RequestNotPrepared, the same detail
 * ProtectManualNotPrepared uses.
 */
package org.app.settings;

/** This event indicates that the request was not prepared and is passed through. */
public final class ProtectAutoPassThrough extends ProtectEvent {
    public static final ProtectAutoPassThrough instance = new ProtectAutoPassThrough();

    /**
     * The two-argument ProtectEvent constructor names no LogLevel, so the level is whatever that
     * constructor picks.
     */
    public ProtectAutoPassThrough() { super("ProtectAutoPassThrough", "RequestNotPrepared"); }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProtectAutoPassThrough)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 435503040;
    }

    @Override public final String toString() {
        return "AutoPassThrough";
    }
}
