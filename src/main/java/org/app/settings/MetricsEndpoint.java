/*
 * Shared ServerEndpoint built from the name pm and a second argument 0, using the two-argument
 * constructor, unlike the mfc and fp endpoints.
 */
package org.app.settings;

/** This is the endpoint used for metrics. */
public final class MetricsEndpoint extends ServerEndpoint {
    public static final MetricsEndpoint instance = new MetricsEndpoint();

    public MetricsEndpoint() { super("pm", 0); }

    /**
     * All MetricsEndpoint objects compare equal, consistent with the fixed hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof MetricsEndpoint)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 3545090;
    }

    @Override public final String toString() {
        return "MetricsEndpoint";
    }
}
