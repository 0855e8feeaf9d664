/*
 * Declares the singleton integer flag "batchFlushInterval", default 240, bounded by RangeConfig's
 * inclusive flush range of 10 to 600.
 */
package org.app.settings;

public final class BatchFlushIntervalSetting extends IntFlag {
    public static final BatchFlushIntervalSetting INSTANCE = new BatchFlushIntervalSetting();

    public BatchFlushIntervalSetting() {
        super("batchFlushInterval", 240, RangeConfig.FLUSH_INTERVAL_RANGE.getFirst(), RangeConfig.FLUSH_INTERVAL_RANGE.getLast(), 16);
    }

    @Override
    public final boolean equals(Object obj) {
        // Any instance equals any other by type, consistent with the constant hash.
        return this == obj || (obj instanceof BatchFlushIntervalSetting);
    }

    @Override
    public final int hashCode() {
        return -1118416346;
    }

    @Override
    public final String toString() {
        return "BatchFlushInterval";
    }
}
