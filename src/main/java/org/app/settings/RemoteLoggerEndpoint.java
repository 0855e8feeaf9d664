/*
 * Shared ServerEndpoint built from lg and 0 through the two-argument constructor, as
 * MetricsEndpoint is.
 */
package org.app.settings;

/** This is the endpoint used by the remote logger. */
public final class RemoteLoggerEndpoint extends ServerEndpoint {
    public static final RemoteLoggerEndpoint instance = new RemoteLoggerEndpoint();

    public RemoteLoggerEndpoint() { super("lg", 0); }

    /**
     * All RemoteLoggerEndpoint objects compare equal, so the fixed hashCode stays consistent.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RemoteLoggerEndpoint)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 285226721;
    }

    @Override public final String toString() {
        return "RemoteLoggerEndpoint";
    }
}
