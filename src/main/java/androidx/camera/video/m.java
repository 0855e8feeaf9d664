/*
 * A Runnable over two captured objects whose types depend on the selector: a recording record with
 * an event, a session setup, an executor with a task, a recorder with a source state, or a video
 * capture with a surface. Each pair is forwarded to a static helper. A selector that does not
 * match the capture types fails with a ClassCastException only when run executes.
 */
package androidx.camera.video;

import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;

import java.util.concurrent.Executor;

public final class m implements Runnable {
    // Selects which target run() forwards to.
    public final int a;
    public final Object b;
    public final Object c;

    public m(int i, Object first, Object second) {
        this.a = i;
        this.b = first;
        this.c = second;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Recorder.RecordingRecord.A((Recorder.RecordingRecord) this.b, (VideoRecordEvent) this.c);
                return;
            case 1:
                VideoCapture$2.a((VideoCapture$2) this.b, (SessionConfig.Builder) this.c);
                return;
            case 2:
                // Here b is an Executor and c the Runnable, and both go to the helper together.
                Recorder.d((Executor) this.b, (Runnable) this.c);
                return;
            case 3:
                Recorder.h((Recorder) this.b, (VideoOutput.SourceState) this.c);
                return;
            default:
                VideoCapture.d((VideoCapture) this.b, (DeferrableSurface) this.c);
                return;
        }
    }
}
