/*
 * Defers one render process event. The constructor captures the client, view and process, and run
 * passes all three to one of two static adapter methods, chosen by type.
 */
package androidx.webkit.internal;

import android.webkit.WebView;

import androidx.webkit.WebViewRenderProcess;
import androidx.webkit.WebViewRenderProcessClient;

/** Delivers a render process event to the client; {@code type} selects the adapter handler. */
public final class RenderProcessRunnable implements Runnable {
    public final WebViewRenderProcessClient client;
    public final WebViewRenderProcess renderProcess;
    public final int type;
    public final WebView view;

    /**
     * The process is taken as the implementation class but stored under its interface type.
     */
    public RenderProcessRunnable(final WebViewRenderProcessClient client, final WebView view, final WebViewRenderProcessImpl renderProcess, final int type) {
        this.type = type;
        this.client = client;
        this.view = view;
        this.renderProcess = renderProcess;
    }

    @Override
    public final void run() {
        // Only type 0 selects b; every other value, negatives included, selects a.
        switch (this.type) {
            case 0: {
                WebViewRenderProcessClientAdapter.b(this.client, this.view, this.renderProcess);
                return;
            }
            default: {
                WebViewRenderProcessClientAdapter.a(this.client, this.view, this.renderProcess);
                return;
            }
        }
    }
}
