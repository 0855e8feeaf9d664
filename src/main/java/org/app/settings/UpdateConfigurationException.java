/*
 * Shared ExceptionEvent named ExceptionMSUpdateConfiguration.
 */
package org.app.settings;

/** Exception event raised while updating the configuration. */
public final class UpdateConfigurationException extends ExceptionEvent {
    public static final UpdateConfigurationException instance = new UpdateConfigurationException();

    /**
     * Flags 6 carry bit 2 (6 & 2 = 2), so the level is ERROR; getLabel returns null and
     * getDescription returns this name.
     */
    public UpdateConfigurationException() { super("ExceptionMSUpdateConfiguration", 6); }

    /**
     * Any two instances are equal.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UpdateConfigurationException)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return -708930008;
    }

    @Override public final String toString() {
        return "UpdateConfiguration";
    }
}
