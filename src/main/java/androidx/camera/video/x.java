package androidx.camera.video;

import androidx.camera.core.SurfaceRequest;

/**
 * A video output that declines every surface request it receives by calling willNotProvideSurface
 * on that request.
 */
public final class x implements VideoOutput {
    @Override
    public final void onSurfaceRequested(SurfaceRequest surfaceRequest) {
        surfaceRequest.willNotProvideSurface();
    }
}
