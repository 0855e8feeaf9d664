package org.apache.commons.io;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;

/**
 * Adds item to the object held in b; the action depends on a.
 */
public final class l implements Consumer {
    public final int a;
    public final Object b;

    public l(Object target, int i) {
        this.a = i;
        this.b = target;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object item) {
        switch (this.a) {
            // Cases 0 and 1 record item as a suppressed exception on b so the first failure keeps
            // the later ones.
            case 0:
                ((Exception) this.b).addSuppressed((IOException) item);
                return;
            case 1:
                ((IOException) this.b).addSuppressed((IOException) item);
                return;
            case 2:
                ((AndFileFilter) this.b).addFileFilter((IOFileFilter) item);
                return;
            case 3:
                ((OrFileFilter) this.b).addFileFilter((IOFileFilter) item);
                return;
            // Any a above 3 registers an observer with the monitor.
            default:
                ((FileAlterationMonitor) this.b).addObserver((FileAlterationObserver) item);
                return;
        }
    }
}
