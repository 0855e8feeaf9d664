/*
 * Wraps an executor. execute does not run the task itself; it hands the wrapped executor, a stored
 * context object and the task to a static helper chosen by the tag.
 */
package com.google.common.util.concurrent;

import com.google.common.base.Supplier;

import java.util.concurrent.Executor;

public final class o_2 implements Executor {
    /**
     * 0 pairs the executor with an AbstractFuture, and any other value pairs it with a Supplier.
     */
    public final int a;
    public final Object c;
    /**
     * Delegate executor, passed to whichever helper the tag selects.
     */
    public final Executor b;

    public o_2(Executor executor, Object obj, int i) {
        this.a = i;
        this.b = executor;
        this.c = obj;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.a) {
            case 0:
                MoreExecutors.a(this.b, (AbstractFuture) this.c, runnable);
                return;
            default:
                MoreExecutors.b(this.b, (Supplier) this.c, runnable);
                return;
        }
    }
}
