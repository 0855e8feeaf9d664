package org.apache.commons.io;

import java.io.Closeable;
import java.util.function.Consumer;

import org.apache.commons.io.monitor.FileAlterationObserver;

/**
 * Closes quietly for a of 0; any other value makes the observer check for changes.
 */
public final class n implements Consumer {
    public final int a;

    public n(int i) {
        this.a = i;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object target) {
        switch (this.a) {
            case 0:
                IOUtils.closeQuietly((Closeable) target);
                return;
            default:
                ((FileAlterationObserver) target).checkAndNotify();
                return;
        }
    }
}
