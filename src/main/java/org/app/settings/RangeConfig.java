/*
 * Holds the inclusive bounds for the flush interval (10 to 600) and the batch size (5 to 15).
 */
package org.app.settings;

import kotlin.ranges.IntRange;

public abstract class RangeConfig {

    public static final IntRange FLUSH_INTERVAL_RANGE = new IntRange(10, 600);

    public static final IntRange BATCH_SIZE_RANGE = new IntRange(5, 15);
}
