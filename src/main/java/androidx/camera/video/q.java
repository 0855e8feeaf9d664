package androidx.camera.video;

import android.content.Context;
import android.net.Uri;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.util.Consumer;

/**
 * A Consumer with two captures: selector 0 forwards media store options, a context and the
 * accepted Uri, and any other selector forwards a recorder, a completer and the accepted value as
 * a Throwable.
 */
public final class q implements Consumer {
    // Selects which target accept() forwards to.
    public final int a;
    public final Object b;
    public final Object c;

    public q(int i, Object first, Object second) {
        this.a = i;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void accept(Object value) {
        switch (this.a) {
            case 0:
                Recorder.RecordingRecord.D((MediaStoreOutputOptions) this.b, (Context) this.c, (Uri) value);
                return;
            default:
                // Casting null to Throwable succeeds, so a null value reaches the helper as it is.
                Recorder.e((Recorder) this.b, (CallbackToFutureAdapter.Completer) this.c, (Throwable) value);
                return;
        }
    }
}
