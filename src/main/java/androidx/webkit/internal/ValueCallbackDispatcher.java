/*
 * Adapts a prerender callback to a ValueCallback. onReceiveValue casts the received value and
 * hands it, with the stored callback, to one of four static adapter methods picked by kind.
 */
package androidx.webkit.internal;

import android.webkit.ValueCallback;

import androidx.webkit.PrerenderOperationCallback;

/** Forwards a prerender result or error to the adapter handler chosen by {@code kind}. */
public final class ValueCallbackDispatcher implements ValueCallback {
    public final int kind;
    public final PrerenderOperationCallback callback;

    public ValueCallbackDispatcher(final PrerenderOperationCallback callback, final int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(final Object o) {
        // Kinds 0 and 2 expect a Void, which is normally null. Kind 1 and every other value expect
        // a Throwable, so a value of the wrong type throws ClassCastException.
        switch (this.kind) {
            case 0: {
                WebViewProviderAdapter.c(this.callback, (Void)o);
                return;
            }
            case 1: {
                WebViewProviderAdapter.a(this.callback, (Throwable)o);
                return;
            }
            case 2: {
                WebViewProviderAdapter.b(this.callback, (Void)o);
                return;
            }
            default: {
                WebViewProviderAdapter.d(this.callback, (Throwable)o);
                return;
            }
        }
    }
}
