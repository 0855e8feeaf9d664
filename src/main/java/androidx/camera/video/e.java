/*
 * A future resolver that, depending on the selector, hands a Recorder and a recording record, or a
 * VideoCapture and a session config builder, to a static helper along with the completer, and
 * returns whatever that helper returns.
 */
package androidx.camera.video;

import androidx.camera.core.impl.SessionConfig;
import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class e implements CallbackToFutureAdapter.Resolver {
    // Selects which target attachCompleter() forwards to.
    public final int a;
    public final Object b;
    public final Object c;

    public e(int i, Object first, Object second) {
        this.a = i;
        this.b = first;
        this.c = second;
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 0:
                return Recorder.f((Recorder) this.b, completer, (Recorder.RecordingRecord) this.c);
            case 1:
                return Recorder.o((Recorder) this.b, completer, (Recorder.RecordingRecord) this.c);
            // Any selector other than 0 or 1 treats b as a VideoCapture and c as a
            // SessionConfig.Builder.
            default:
                return VideoCapture.g((VideoCapture) this.b, (SessionConfig.Builder) this.c, completer);
        }
    }
}
