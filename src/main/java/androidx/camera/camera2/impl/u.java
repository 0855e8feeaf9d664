/*
 * Adapts a captured List into a one-argument function: selector 0 hands the list and a Throwable
 * argument to a surface-manager helper, and any other selector tests whether the list contains the
 * argument.
 */
package androidx.camera.camera2.impl;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class u implements Function1 {
    // Selects which target invoke() forwards to.
    public final int a;
    public final List b;

    public u(List list, int i) {
        this.a = i;
        this.b = list;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.a) {
            case 0:
                return UseCaseSurfaceManager.a(this.b, (Throwable) value);
            default:
                // The boolean result is autoboxed to Boolean because invoke must return Object.
                return this.b.contains(value);
        }
    }
}
