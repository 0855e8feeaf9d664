/*
 * Shared ExceptionEvent named ExceptionUnexpected.
 */
package org.app.settings;

/** Exception event for an unexpected error. */
public final class UnexpectedException extends ExceptionEvent {
    public static final UnexpectedException instance = new UnexpectedException();

    /**
     * Flags 4 leave bit 2 clear (4 & 2 = 0), so ExceptionEvent picks WARNING, unlike the MS
     * exceptions built with 6, which get ERROR.
     */
    public UnexpectedException() { super("ExceptionUnexpected", 4); }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UnexpectedException)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 2106387062;
    }

    @Override public final String toString() {
        return "Unexpected";
    }
}
