/*
 * Captures a long and an object for two uses. As an IOSupplier it treats the object as a File and
 * passes it with the long to FileUtils.c for kind 0 or FileUtils.p otherwise. As a bandwidth
 * sample-eviction rule it treats the object as a Clock and lets
 * SlidingWeightedAverageBandwidthStatistic.a decide, using the long, the clock and the sample
 * deque.
 */
package org.apache.commons.io;

import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.io.File;
import java.util.Deque;

import org.apache.commons.io.function.IOSupplier;

public final class f implements IOSupplier, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
    public final int a;
    public final long c;
    public final Object b;

    public f(long time, Clock clock) {
        // Kind 2 sends get() to its default branch, whose File cast would throw on the Clock
        // stored here; shouldEvictSample is the method that fits these instances.
        this.a = 2;
        this.c = time;
        this.b = clock;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public Object get() {
        switch (this.a) {
            case 0:
                return FileUtils.c((File) this.b, this.c);
            default:
                return FileUtils.p((File) this.b, this.c);
        }
    }

    @Override // androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction
    public boolean shouldEvictSample(Deque deque) {
        Clock clock = (Clock) this.b;
        return SlidingWeightedAverageBandwidthStatistic.a(this.c, clock, deque);
    }

    public f(File file, long time, int i) {
        this.a = i;
        this.b = file;
        this.c = time;
    }
}
