/*
 * A Runnable that pairs a Recorder with one of its recording records and calls one of two Recorder
 * helpers on them; selector 0 picks the first helper and any other selector the second.
 */
package androidx.camera.video;

public final class g implements Runnable {
    // Selects which target run() forwards to.
    public final int a;
    public final Recorder b;
    public final Recorder.RecordingRecord c;

    public g(Recorder recorder, Recorder.RecordingRecord recordingRecord, int i) {
        this.a = i;
        this.b = recorder;
        this.c = recordingRecord;
    }

    @Override
    public final void run() {
        switch (this.a) {
            case 0:
                Recorder.k(this.b, this.c);
                return;
            default:
                Recorder.q(this.b, this.c);
                return;
        }
    }
}
