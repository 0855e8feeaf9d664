/*
 * Packs a selector and up to four captured objects into one Function1, so a single class can stand
 * in for six different one-argument callbacks. The constructor stores the selector and the
 * captures as given. invoke then casts each capture back to the type its branch expects and
 * forwards the captures, plus the incoming argument, to a static helper. Callers must pair the
 * selector with captures of matching types, because a mismatch only shows up as a
 * ClassCastException when invoke runs, not at construction.
 */
package androidx.camera.camera2.impl;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController;
import androidx.credentials.playservices.controllers.blockstore.getrestorecredential.CredentialProviderGetRestoreCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.getcredential.GetCredentialController;

import com.builttoroam.devicecalendar.CalendarDelegate;
import com.google.android.gms.auth.blockstore.restorecredential.CreateRestoreCredentialResponse;
import com.google.android.gms.auth.blockstore.restorecredential.GetRestoreCredentialResponse;
import com.google.android.gms.identitycredentials.CreateCredentialHandle;
import com.google.android.gms.identitycredentials.PendingGetCredentialHandle;

import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.concurrent.Executor;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Deferred;

public final class q implements Function1 {
    // Selects which target invoke() forwards to.
    public final int a;
    /**
     * Captures are positional and their meaning depends on a: for selector 1, b is a
     * CancellationSignal and c the controller, while for selector 4, b is the controller and c the
     * signal.
     */
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;

    /**
     * Values are stored without checks, so an unknown selector or a wrongly typed capture is only
     * noticed inside invoke.
     */
    public q(int i, Object first, Object second, Object third, Object fourth) {
        this.a = i;
        this.b = first;
        this.c = second;
        this.d = third;
        this.e = fourth;
    }

    @Override
    public final Object invoke(Object value) {
        // Any selector other than 0 through 4, including negative values, falls to the default
        // branch and is treated as a restore-credential retrieval call.
        switch (this.a) {
            case 0:
                // A null argument passes the Throwable cast, since casting null never throws, and
                // reaches the helper unchanged; the same holds for selector 3.
                return StillCaptureRequestControl.a((StillCaptureRequestControl) this.b, (Deferred) this.c, (StillCaptureRequestControl.CaptureRequest) this.d, (UseCaseCameraRequestControl) this.e, (Throwable) value);
            case 1:
                return CreatePublicKeyCredentialController.t((CancellationSignal) this.b, (CreatePublicKeyCredentialController) this.c, (Executor) this.d, (CredentialManagerCallback) this.e, (CreateCredentialHandle) value);
            case 2:
                return GetCredentialController.c((CancellationSignal) this.b, (GetCredentialController) this.c, (Executor) this.d, (CredentialManagerCallback) this.e, (PendingGetCredentialHandle) value);
            case 3:
                return CalendarDelegate.d((Cursor) this.b, (CalendarDelegate) this.c, (ArrayList) this.d, (MethodChannel.Result) this.e, (Throwable) value);
            case 4:
                return CredentialProviderCreateRestoreCredentialController.c((CredentialProviderCreateRestoreCredentialController) this.b, (CancellationSignal) this.c, (Executor) this.d, (CredentialManagerCallback) this.e, (CreateRestoreCredentialResponse) value);
            default:
                return CredentialProviderGetRestoreCredentialController.g((CredentialProviderGetRestoreCredentialController) this.b, (CancellationSignal) this.c, (Executor) this.d, (CredentialManagerCallback) this.e, (GetRestoreCredentialResponse) value);
        }
    }
}
