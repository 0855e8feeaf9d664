/*
 * Wraps a UseCaseCameraRequestControlImpl and a selector into a no-argument Function0 that, when
 * invoked, calls one of three static helpers on that instance.
 */
package androidx.camera.camera2.impl;

import kotlin.jvm.functions.Function0;

public final class s implements Function0 {
    // Selects which target invoke() forwards to.
    public final int a;
    public final UseCaseCameraRequestControlImpl b;

    /**
     * The instance comes first and the selector second, the reverse of the field order; any
     * selector other than 0 or 1 picks the third helper.
     */
    public s(UseCaseCameraRequestControlImpl useCaseCameraRequestControlImpl, int i) {
        this.a = i;
        this.b = useCaseCameraRequestControlImpl;
    }

    @Override
    public final Object invoke() {
        switch (this.a) {
            case 0:
                return UseCaseCameraRequestControlImpl.c(this.b);
            case 1:
                return UseCaseCameraRequestControlImpl.a(this.b);
            default:
                return UseCaseCameraRequestControlImpl.b(this.b);
        }
    }
}
