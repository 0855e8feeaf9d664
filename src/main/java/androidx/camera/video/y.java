package androidx.camera.video;

import androidx.camera.core.SurfaceRequest;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * One class serves both as a future resolver over an encoder session and as a transformation-info
 * listener over a recorder. The interface method that is called decides how b is cast, so an
 * instance built for one role fails with a ClassCastException if it is used in the other.
 */
public final class y implements CallbackToFutureAdapter.Resolver, SurfaceRequest.TransformationInfoListener {
    // Selects which target attachCompleter() forwards to.
    public final int a;
    public final Object b;

    public y(Object target, int i) {
        this.a = i;
        this.b = target;
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        switch (this.a) {
            case 0:
                return VideoEncoderSession.b((VideoEncoderSession) this.b, completer);
            default:
                return VideoEncoderSession.d((VideoEncoderSession) this.b, completer);
        }
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        // The selector is ignored here, and b must be a Recorder.
        Recorder.p((Recorder) this.b, transformationInfo);
    }
}
