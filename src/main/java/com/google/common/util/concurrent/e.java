/*
 * A privileged action whose run returns the result of a static helper unchanged, letting any
 * exception from that helper propagate.
 */
package com.google.common.util.concurrent;

import java.security.PrivilegedExceptionAction;

public final class e implements PrivilegedExceptionAction {
    @Override // java.security.PrivilegedExceptionAction
    public final Object run() {
        return AbstractFutureState.UnsafeAtomicHelper.a();
    }
}
