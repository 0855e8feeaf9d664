/*
 * A Runnable that carries an index into a collection of futures. Each constructor fixes the tag,
 * an owner object and a second object. run forwards them together with the index to one of two
 * static helpers.
 */
package com.google.common.util.concurrent;

import com.google.common.collect.ImmutableList;

public final class h_2 implements Runnable {
    public final int b;
    /**
     * Set only by the constructors: 0 for the AggregateFuture form and 1 for the
     * InCompletionOrderState form, so run sees no other value.
     */
    public final int a;
    public final Object d;
    public final Object c;

    public h_2(AggregateFuture future, int index, ListenableFuture input) {
        this.a = 0;
        this.c = future;
        this.b = index;
        this.d = input;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Read once before the switch because both branches pass the same index.
        int index = this.b;
        switch (this.a) {
            case 0:
                AggregateFuture.b((AggregateFuture) this.c, index, (ListenableFuture) this.d);
                return;
            default:
                Futures.a((Futures.InCompletionOrderState) this.c, (ImmutableList) this.d, index);
                return;
        }
    }

    public h_2(Futures.InCompletionOrderState state, ImmutableList futures, int index) {
        this.a = 1;
        this.c = state;
        this.d = futures;
        this.b = index;
    }
}
