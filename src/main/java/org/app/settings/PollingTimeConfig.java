/*
 * Declares the integer setting keyed pollingTime, with constructor arguments 86400, 480, 0 and 24,
 * shared through instance.
 */
package org.app.settings;

/** This setting holds the polling time. */
public final class PollingTimeConfig extends IntConfigEntry {
    public static final PollingTimeConfig instance = new PollingTimeConfig();

    public PollingTimeConfig() { super("pollingTime", 86400, 480, 0, 24); }

    /**
     * Every PollingTimeConfig equals every other, so the constant hash code agrees with equals.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof PollingTimeConfig)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 705578482;
    }

    @Override public final String toString() {
        return "PollingTime";
    }
}
