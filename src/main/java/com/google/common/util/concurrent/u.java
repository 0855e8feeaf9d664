/*
 * One object serves two interfaces. As an async closing function it forwards the closer and the
 * input, along with the wrapped AsyncFunction, to a static helper. As a runtime wrapper it exits
 * through the wrapped Runtime.
 */
package com.google.common.util.concurrent;

public final class u implements UncaughtExceptionHandlers.RuntimeWrapper, ClosingFuture.AsyncClosingFunction {
    /**
     * Holds either an AsyncFunction or a Runtime; calling the method that expects the other type
     * throws ClassCastException.
     */
    public final Object a;

    public u(Object obj) {
        this.a = obj;
    }

    @Override // com.google.common.util.concurrent.ClosingFuture.AsyncClosingFunction
    public ClosingFuture apply(ClosingFuture.DeferredCloser closer, Object obj) {
        return ClosingFuture.a((AsyncFunction) this.a, closer, obj);
    }

    @Override // com.google.common.util.concurrent.UncaughtExceptionHandlers.RuntimeWrapper
    public void exit(int status) {
        ((Runtime) this.a).exit(status);
    }
}
