package androidx.camera.video;

import android.net.Uri;

import androidx.camera.core.SurfaceRequest;
import androidx.core.util.Consumer;

/**
 * A Consumer that pairs one captured object with the accepted value: media store options with a
 * Uri, an encoder session with a surface result, a recorder with a Uri, or a quality selector with
 * a video spec builder. The selector decides both casts, and any selector outside 0 to 2 takes the
 * quality-selector branch.
 */
public final class p implements Consumer {
    // Selects which target accept() forwards to.
    public final int a;
    public final Object b;

    public p(Object target, int i) {
        this.a = i;
        this.b = target;
    }

    @Override
    public final void accept(Object value) {
        switch (this.a) {
            case 0:
                Recorder.RecordingRecord.E((MediaStoreOutputOptions) this.b, (Uri) value);
                return;
            case 1:
                VideoEncoderSession.a((VideoEncoderSession) this.b, (SurfaceRequest.Result) value);
                return;
            case 2:
                Recorder.j((Recorder) this.b, (Uri) value);
                return;
            default:
                Recorder.Builder.a((QualitySelector) this.b, (VideoSpec.Builder) value);
                return;
        }
    }
}
