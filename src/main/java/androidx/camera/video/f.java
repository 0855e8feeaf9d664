/*
 * A Consumer that applies one captured int to a spec builder through one of four Recorder helpers;
 * three branches expect a VideoSpec.Builder, and only selector 2 expects an AudioSpec.Builder.
 */
package androidx.camera.video;

import androidx.core.util.Consumer;

public final class f implements Consumer {
    // Selects which target accept() forwards to.
    public final int a;
    public final int b;

    /**
     * The value comes first and the selector second, so new f(x, 2) targets the audio builder.
     */
    public f(int value, int i) {
        this.a = i;
        this.b = value;
    }

    @Override
    public final void accept(Object spec) {
        switch (this.a) {
            case 0:
                Recorder.a(this.b, (VideoSpec.Builder) spec);
                return;
            case 1:
                Recorder.Builder.c(this.b, (VideoSpec.Builder) spec);
                return;
            case 2:
                Recorder.Builder.b(this.b, (AudioSpec.Builder) spec);
                return;
            default:
                Recorder.Builder.d(this.b, (VideoSpec.Builder) spec);
                return;
        }
    }
}
