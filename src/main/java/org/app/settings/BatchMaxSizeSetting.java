/*
 * Declares the singleton integer flag "batchMaxSize", bounded by the inclusive range 5 to 15, so
 * its default of 15 sits at the upper bound.
 */
package org.app.settings;

public final class BatchMaxSizeSetting extends IntFlag {
    public static final BatchMaxSizeSetting INSTANCE = new BatchMaxSizeSetting();

    public BatchMaxSizeSetting() {
        super("batchMaxSize", 15, RangeConfig.BATCH_SIZE_RANGE.getFirst(), RangeConfig.BATCH_SIZE_RANGE.getLast(), 16);
    }

    @Override
    public final boolean equals(Object obj) {
        // Type-based equality: all instances compare equal.
        return this == obj || (obj instanceof BatchMaxSizeSetting);
    }

    @Override
    public final int hashCode() {
        return -1574278270;
    }

    @Override
    public final String toString() {
        return "BatchMaxSize";
    }
}
