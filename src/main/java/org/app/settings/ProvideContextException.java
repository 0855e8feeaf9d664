/*
 * Shared ExceptionEvent named ExceptionMSProvideContext.
 */
package org.app.settings;

/** Exception event raised while providing the context. */
public final class ProvideContextException extends ExceptionEvent {
    public static final ProvideContextException instance = new ProvideContextException();

    /**
     * Flags 6 have bit 2 set, so ExceptionEvent picks ERROR; getDescription returns the name and
     * getLabel returns null.
     */
    public ProvideContextException() { super("ExceptionMSProvideContext", 6); }

    /**
     * Any two instances are equal.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ProvideContextException)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -1297933453;
    }

    @Override public final String toString() {
        return "ProvideContext";
    }
}
