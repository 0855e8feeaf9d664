package org.apache.commons.io;

import java.io.Closeable;
import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationObserver;

/**
 * Closes quietly for kind 0; any other value makes the observer check for changes.
 */
public final class CloseOrCheckConsumer implements Consumer {
    public final int kind;

    public CloseOrCheckConsumer(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object target) {
        switch (this.kind) {
            case 0:
                IOUtils.closeQuietly((Closeable) target);
                return;
            default:
                ((FileAlterationObserver) target).checkAndNotify();
                return;
        }
    }
}
