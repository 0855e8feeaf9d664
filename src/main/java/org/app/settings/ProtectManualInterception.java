/*
 * Shared ProtectEvent named ProtectManualInterception with detail RequestPreparationStarted.
 */
package org.app.settings;

/** This event indicates that a manual request preparation has started. */
public final class ProtectManualInterception extends ProtectEvent {
    public static final ProtectManualInterception instance = new ProtectManualInterception();

    /**
     * Uses the two-argument ProtectEvent constructor, leaving the level to ProtectEvent.
     */
    public ProtectManualInterception() { super("ProtectManualInterception", "RequestPreparationStarted"); }

    /**
     * All ProtectManualInterception objects are equal, consistent with the fixed hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProtectManualInterception)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -927095407;
    }

    @Override public final String toString() {
        return "ManualInterception";
    }
}
