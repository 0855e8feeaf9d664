/*
 * Maps an int to an object through one of three static calls chosen by kind: FileUtils.s for 0,
 * CompositeFileComparator.b for 1, and FileAlterationObserver.g for any other kind.
 */
package org.apache.commons.io;

import java.util.function.IntFunction;

import org.apache.commons.io.comparator.CompositeFileComparator;
import org.apache.commons.io.monitor.FileAlterationObserver;

public final class i implements IntFunction {
    public final int a;

    public i(int i) {
        this.a = i;
    }

    @Override // java.util.function.IntFunction
    public final Object apply(int i) {
        switch (this.a) {
            case 0:
                return FileUtils.s(i);
            case 1:
                return CompositeFileComparator.b(i);
            default:
                return FileAlterationObserver.g(i);
        }
    }
}
