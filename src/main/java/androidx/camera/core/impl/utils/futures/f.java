/*
 * A Callable with two forms: selector 0 completes a future through a Futures helper, and selector
 * 1 forwards a Crashlytics core, a long and a string to that class's static helper. Each
 * constructor sets the selector itself, so the roles of the fields follow from which constructor
 * was used.
 */
package androidx.camera.core.impl.utils.futures;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

import java.util.concurrent.Callable;

public final class f implements Callable {
    // Selects which target call() forwards to.
    public final int a;
    public final Object c;
    public final Object d;
    public final long b;

    public f(CallbackToFutureAdapter.Completer source, ListenableFuture target, long fallbackExternal) {
        this.a = 0;
        this.c = source;
        this.d = target;
        this.b = fallbackExternal;
    }

    @Override
    public final Object call() {
        int i = this.a;
        // Only the constructors set a, to 0 or 1; any nonzero value takes the Crashlytics path.
        if (i == 0) {
            return Futures.e((CallbackToFutureAdapter.Completer) this.c, (ListenableFuture) this.d, this.b);
        }
        // The arguments go out as core, long, string, an order that differs from the field order
        // c, d, b.
        return CrashlyticsCore.a((CrashlyticsCore) this.c, this.b, (String) this.d);
    }

    public f(CrashlyticsCore source, long target, String fallbackExternal) {
        this.a = 1;
        this.c = source;
        this.b = target;
        this.d = fallbackExternal;
    }
}
