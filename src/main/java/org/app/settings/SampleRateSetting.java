/*
 * Shared AbstractIntFlag keyed logSampleRate; unlike the IntConfigEntry settings, it passes only
 * the key.
 */
package org.app.settings;

/** This setting controls the log sampling rate. */
public final class SampleRateSetting extends AbstractIntFlag {
    public static final SampleRateSetting instance = new SampleRateSetting();

    public SampleRateSetting() { super("logSampleRate"); }

    /**
     * Every SampleRateSetting equals every other, matching the constant hashCode.
     */
    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SampleRateSetting)) return false;
        return true;
    }

    @Override public final int hashCode() {
        return 1054568153;
    }

    @Override public final String toString() {
        return "SampleRate";
    }
}
