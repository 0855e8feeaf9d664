/*
 * Singleton int flag built on AbstractIntFlag with the string performanceMetricsSampling.
 */
package org.app.settings;

public final class SampleRate extends AbstractIntFlag {
    public static final SampleRate INSTANCE = new SampleRate();

    public SampleRate() {
        super("performanceMetricsSampling");
    }

    @Override
    public final int hashCode() {
        return 712721409;
    }

    @Override
    public final String toString() {
        return "SampleRate";
    }

    @Override
    public final boolean equals(Object other) {
        // The type check makes every SampleRate equal, matching the constant hashCode.
        if (this == other) {
            return true;
        }
        return other instanceof SampleRate;
    }
}
