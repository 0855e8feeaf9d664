/*
 * Shared ProtectEvent named ProtectManualCancellationException, logged at WARNING with detail
 * RequestPreparationCancelled.
 */
package org.app.settings;

/** This event indicates that a manual request preparation was cancelled. */
public final class ProtectManualCancellation extends ProtectEvent {
    public static final ProtectManualCancellation instance = new ProtectManualCancellation();

    public ProtectManualCancellation() { super("ProtectManualCancellationException", LogLevel.WARNING, "RequestPreparationCancelled"); }

    /**
     * Any two instances are equal.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProtectManualCancellation)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -474420895;
    }

    /**
     * Drops the Protect prefix but keeps the Exception suffix of the event name.
     */
    @Override public final String toString() {
        return "ManualCancellationException";
    }
}
