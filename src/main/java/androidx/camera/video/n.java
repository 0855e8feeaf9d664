package androidx.camera.video;

import android.net.Uri;

import androidx.core.util.Consumer;

/**
 * A Consumer whose only state is the selector: selector 0 passes a Uri to a recording-record
 * helper, and any other selector passes a VideoSpec.Builder to a Recorder helper.
 */
public final class n implements Consumer {
    // Selects which target accept() forwards to.
    public final int a;

    public n(int i) {
        this.a = i;
    }

    @Override
    public final void accept(Object value) {
        switch (this.a) {
            case 0:
                Recorder.RecordingRecord.C((Uri) value);
                return;
            default:
                Recorder.l((VideoSpec.Builder) value);
                return;
        }
    }
}
