/*
 * Shared ServerEndpoint built by passing mfc to the one-argument ServerEndpoint constructor.
 */
package org.app.settings;

/** This is the endpoint used for the feature flag configuration. */
public final class FlagConfigEndpoint extends ServerEndpoint {
    public static final FlagConfigEndpoint instance = new FlagConfigEndpoint();

    public FlagConfigEndpoint() { super("mfc"); }

    /**
     * Every FlagConfigEndpoint equals every other, so the constant hash code stays consistent with
     * equality.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof FlagConfigEndpoint)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -892439367;
    }

    @Override public final String toString() {
        return "FlagConfigEndpoint";
    }
}
