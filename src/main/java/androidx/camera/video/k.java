package androidx.camera.video;

/**
 * A Runnable with no state that calls a no-argument static Recorder helper when run.
 */
public final class k implements Runnable {
    @Override
    public final void run() {
        Recorder.b();
    }
}
