/*
 * Provides a shared ErrorState, a FeatureFlagEvent built with no arguments.
 */
package org.app.settings;

/** The error feature flag state. */
public final class ErrorState extends FeatureFlagEvent {
    public static final ErrorState instance = new ErrorState();

    public ErrorState() { super(); }

    /**
     * All ErrorState objects are equal, matching the constant hashCode below.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ErrorState)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -314199568;
    }

    @Override public final String toString() {
        return "Error";
    }
}
