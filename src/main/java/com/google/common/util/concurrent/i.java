/*
 * A deferred two-argument call packaged as a Runnable. run casts both stored objects according to
 * the tag and passes them to a static helper. The argument order differs from branch to branch.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableCollection;

import java.util.concurrent.BlockingQueue;

public final class i implements Runnable {
    public final Object b;
    /**
     * Values 0 to 2 select specific helpers; any other value reaches the blocking-queue branch.
     */
    public final int a;
    public final Object c;

    public i(int kind, Object obj, Object obj2) {
        this.a = kind;
        this.b = obj;
        this.c = obj2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.a) {
            case 0:
                AggregateFuture.a((AggregateFuture) this.b, (ImmutableCollection) this.c);
                return;
            case 1:
                Callables.b((Supplier) this.b, (Runnable) this.c);
                return;
            case 2:
                // The argument order here is the reverse of the fields: the consumer held in c
                // comes first and the ClosingFuture held in b second.
                ClosingFuture.b((ClosingFuture.ValueAndCloserConsumer) this.c, (ClosingFuture) this.b);
                return;
            default:
                MoreExecutors.c((BlockingQueue) this.b, (ListenableFuture) this.c);
                return;
        }
    }
}
