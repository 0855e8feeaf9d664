/*
 * Bundles three references, a boolean and a selector into one Runnable, so that any of six
 * deferred calls can be posted and run later. The four-argument constructor always sets selector 0
 * for the future-completion path. The five-argument constructor takes the selector explicitly, as
 * its last argument. run casts the stored references to the types its branch needs and calls one
 * helper, returning nothing.
 */
package androidx.camera.core.impl.utils.futures;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.Timebase;
import androidx.camera.video.Recorder;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.crashlytics.internal.metadata.EventMetadata;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.moengage.core.internal.data.DataTrackingHandler;
import com.moengage.core.internal.model.Attribute;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.pushbase.internal.UtilsKt;

import io.flutter.plugins.webviewflutter.WebViewClientProxyApi;

public final class d implements Runnable {
    // Selects which target run() forwards to.
    public final int a;
    public final Object c;
    public final Object d;
    public final boolean b;
    public final Object e;

    /**
     * Selector is fixed at 0; the boolean is passed third, before the future, and is stored in b.
     */
    public d(CallbackToFutureAdapter.Completer source, Object target, boolean fallbackExternal, ListenableFuture value) {
        this.a = 0;
        this.c = source;
        this.d = target;
        this.b = fallbackExternal;
        this.e = value;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Futures.h((CallbackToFutureAdapter.Completer) this.c, this.d, this.b, (ListenableFuture) this.e);
                return;
            case 1:
                Recorder.c((Recorder) this.c, (SurfaceRequest) this.d, (Timebase) this.e, this.b);
                return;
            case 2:
                SessionReportingCoordinator.a((SessionReportingCoordinator) this.c, (CrashlyticsReport.Session.Event) this.d, (EventMetadata) this.e, this.b);
                return;
            case 3:
                UtilsKt.deleteCachedImages((Context) this.c, (SdkInstance) this.d, (Bundle) this.e, this.b);
                return;
            case 4:
                WebViewClientProxyApi.WebViewClientImpl.j((WebViewClientProxyApi.WebViewClientImpl) this.c, (WebView) this.d, (String) this.e, this.b);
                return;
            default:
                ((DataTrackingHandler) this.c).b.trackDeviceAttribute((Context) this.d, (Attribute) this.e, this.b);
                return;
        }
    }

    /**
     * In this form the flag follows the three references and the selector comes last, so new d(x,
     * y, z, true, 3) runs the cached-image branch.
     */
    public d(Object first, Object second, Object third, boolean flag, int i) {
        this.a = i;
        this.c = first;
        this.d = second;
        this.e = third;
        this.b = flag;
    }
}
