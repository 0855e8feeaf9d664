/*
 * A Runnable that, for selector 0, asks the Recorder to service its pending recording, and for any
 * other selector calls a static Recorder helper with that Recorder.
 */
package androidx.camera.video;

public final class j implements Runnable {
    // Selects which target run() forwards to.
    public final int a;
    public final Recorder b;

    public j(Recorder recorder, int i) {
        this.a = i;
        this.b = recorder;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                this.b.tryServicePendingRecording();
                return;
            default:
                Recorder.g(this.b);
                return;
        }
    }
}
