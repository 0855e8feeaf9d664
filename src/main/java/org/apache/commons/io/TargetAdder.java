package org.apache.commons.io;

import java.io.IOException;
import java.util.function.Consumer;

import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.filefilter.OrFileFilter;
import org.apache.commons.io.monitor.FileAlterationMonitor;
import org.apache.commons.io.monitor.FileAlterationObserver;

/**
 * Adds item to the object held in target; the action depends on kind.
 */
public final class TargetAdder implements Consumer {
    public final int kind;
    public final Object target;

    public TargetAdder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object item) {
        switch (this.kind) {
            // Cases 0 and 1 record item as a suppressed exception on target so the first failure keeps
            // the later ones.
            case 0:
                ((Exception) this.target).addSuppressed((IOException) item);
                return;
            case 1:
                ((IOException) this.target).addSuppressed((IOException) item);
                return;
            case 2:
                ((AndFileFilter) this.target).addFileFilter((IOFileFilter) item);
                return;
            case 3:
                ((OrFileFilter) this.target).addFileFilter((IOFileFilter) item);
                return;
            // Any kind above 3 registers an observer with the monitor.
            default:
                ((FileAlterationMonitor) this.target).addObserver((FileAlterationObserver) item);
                return;
        }
    }
}
