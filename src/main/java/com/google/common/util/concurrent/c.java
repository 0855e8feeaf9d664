/*
 * Packs a deferred call into a Runnable. The constructor stores a target object and a tag, and run
 * later casts the target and hands it to the static helper the tag selects. Nothing happens until
 * run is invoked, on whatever thread executes it.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public final class c implements Runnable {
    /**
     * Tag read by run: values 0 to 4 name specific helpers, and any other value reaches the Future
     * branch.
     */
    public final int a;
    /**
     * Target passed to the helper; its runtime type must match the cast in the tag's branch, or
     * run throws ClassCastException.
     */
    public final Object b;

    public c(Object obj, int i) {
        this.a = i;
        this.b = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                AbstractExecutionThreadService$1.b((AbstractExecutionThreadService$1) this.b);
                return;
            case 1:
                JdkFutureAdapters.ListenableFutureAdapter.z((JdkFutureAdapters.ListenableFutureAdapter) this.b);
                return;
            case 2:
                WrappingExecutorService.z((Callable) this.b);
                return;
            case 3:
                ClosingFuture.c((AutoCloseable) this.b);
                return;
            case 4:
                ClosingFuture.d((ClosingFuture) this.b);
                return;
            default:
                Futures.b((Future) this.b);
                return;
        }
    }
}
