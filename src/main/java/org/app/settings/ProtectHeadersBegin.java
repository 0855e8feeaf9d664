/*
 * Shared ProtectEvent named ProtectHeadersBegin at VERBOSE level, with detail
 * RequestHeadersGenerationStarted.
 */
package org.app.settings;

/** This event indicates that the preparation of headers has started. */
public final class ProtectHeadersBegin extends ProtectEvent {
    public static final ProtectHeadersBegin instance = new ProtectHeadersBegin();

    public ProtectHeadersBegin() { super("ProtectHeadersBegin", LogLevel.VERBOSE, "RequestHeadersGenerationStarted"); }

    /**
     * Equality checks only the type, so any ProtectHeadersBegin matches instance and shares the
     * constant hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProtectHeadersBegin)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -2034747608;
    }

    @Override public final String toString() {
        return "HeadersBegin";
    }
}
