/*
 * Adapts several unrelated one-argument conversions to java.util.function.Function, choosing the
 * conversion by the integer tag fixed at construction. apply casts its argument to the type the
 * chosen branch expects, so an argument of the wrong type fails with ClassCastException.
 */
package com.google.common.math;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.util.Objects;
import java.util.function.Function;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;

public final class f implements Function {
    /**
     * Tags 0 through 3 select a specific conversion; any other value, such as 4 or -1, falls to
     * the byte-order-mark length branch.
     */
    public final int a;

    public f(int i) {
        this.a = i;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.a) {
            case 0:
                // Guava's snapshot returns the statistics accumulated so far as a Stats value.
                return ((StatsAccumulator) obj).snapshot();
            case 1:
                return CrashlyticsReportPersistence.a((File) obj);
            case 2:
                return FileUtils.n((String) obj);
            case 3:
                IOFileFilter filter = (IOFileFilter) obj;
                // A null filter throws NullPointerException here; a non-null filter is returned
                // unchanged, so this branch is an identity function with a null check.
                Objects.requireNonNull(filter);
                return filter;
            default:
                // Boxes the mark's byte count; for a UTF-8 mark that is 3.
                return Integer.valueOf(((ByteOrderMark) obj).length());
        }
    }
}
