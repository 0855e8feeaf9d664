package org.app.settings;

/** This event indicates that the response to a request does not contain the expected protection headers. */
public final class ProtectHeadersMissing extends ProtectEvent {
    /**
     * Shared instance. All instances compare equal.
     */
    public static final ProtectHeadersMissing instance = new ProtectHeadersMissing();

    /**
     * VERBOSE is set explicitly. The detail string is passed through as it stands.
     */
    public ProtectHeadersMissing() { super("ProtectHeadersMissing", LogLevel.VERBOSE, "NoAcmeHeadersInResponse"); }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProtectHeadersMissing)) return false;
        return true;
    }

    /**
     * A fixed hash that agrees with equals.
     */
    @Override public final int hashCode() {
        return 116169765;
    }

    @Override public final String toString() {
        return "HeadersMissing";
    }
}
