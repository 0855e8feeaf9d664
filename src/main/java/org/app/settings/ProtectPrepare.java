/*
 * Shared ProtectEvent named ProtectPrepare with detail ProtectedRequestPreparationStarted, built
 * without an explicit LogLevel.
 */
package org.app.settings;

/** This event indicates that the preparation of a protected request has started. */
public final class ProtectPrepare extends ProtectEvent {
    public static final ProtectPrepare instance = new ProtectPrepare();

    public ProtectPrepare() { super("ProtectPrepare", "ProtectedRequestPreparationStarted"); }

    /**
     * All ProtectPrepare objects are equal, consistent with the constant hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProtectPrepare)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 1847527298;
    }

    @Override public final String toString() {
        return "Prepare";
    }
}
