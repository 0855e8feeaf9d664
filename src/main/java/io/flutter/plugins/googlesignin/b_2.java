/*
 * Holds a Kotlin function and a selector, and forwards task failures and map snapshot results to
 * static helpers along with that function.
 */
package io.flutter.plugins.googlesignin;

import android.graphics.Bitmap;

import com.google.android.gms.tasks.OnFailureListener;
import com.mapbox.bindgen.Expected;
import com.mapbox.maps.AsyncOperationResultCallback;
import com.mapbox.maps.SnapshotResultCallback;
import com.mapbox.maps.mapbox_maps.snapshot.SnapshotterController;

import kotlin.jvm.functions.Function1;

// One callback object shared by the sign-in failure path and the map snapshot callbacks.
public final class b_2 implements OnFailureListener, AsyncOperationResultCallback, SnapshotResultCallback {
    /**
     * Only onFailure reads the selector: 0 picks GoogleSignInPlugin.Delegate.a and any other value
     * picks Delegate.e. The snapshot callbacks ignore it.
     */
    public final int selector;
    public final Function1 function;

    public b_2(Function1 function, int selector) {
        this.selector = selector;
        this.function = function;
    }

    @Override
    public void onFailure(Exception exception) {
        switch (this.selector) {
            case 0:
                GoogleSignInPlugin.Delegate.a(this.function, exception);
                return;
        }

        GoogleSignInPlugin.Delegate.e(this.function, exception);
    }

    /**
     * Passes the bitmap and uri through unchanged, and the selector plays no part here.
     */
    @Override
    public void onSnapshotResult(Bitmap result, String uri) {
        SnapshotterController.a(this.function, result, uri);
    }

    /**
     * Forwards the Expected result with the stored function. Nothing here checks whether it holds
     * a value or an error.
     */
    @Override
    public void run(Expected result) {
        SnapshotterController.b(this.function, result);
    }
}
