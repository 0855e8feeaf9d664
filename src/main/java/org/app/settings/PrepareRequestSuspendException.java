/*
 * Shared ExceptionEvent named ExceptionMSPrepareRequestSuspend.
 */
package org.app.settings;

/** Exception event raised while suspending the preparation of a request. */
public final class PrepareRequestSuspendException extends ExceptionEvent {
    public static final PrepareRequestSuspendException instance = new PrepareRequestSuspendException();

    /**
     * Flags 6 include bit 2 (6 & 2 = 2), so ExceptionEvent sets the level to ERROR rather than
     * WARNING; getLabel returns null and getDescription returns the name.
     */
    public PrepareRequestSuspendException() { super("ExceptionMSPrepareRequestSuspend", 6); }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PrepareRequestSuspendException)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -590282673;
    }

    @Override public final String toString() {
        return "PrepareRequestSuspend";
    }
}
