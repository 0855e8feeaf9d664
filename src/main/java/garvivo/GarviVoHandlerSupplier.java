/*
 * Defers a call on a handler until invoke() runs. Selector 0 passes the stored handler to static
 * method b, and any other value passes it to static method a. The result of that call is returned
 * unchanged.
 */
package garvivo;

import com.moengage.campaigns.core.internal.GarviVoHandlerImpl;

import kotlin.jvm.functions.Function0;

public final class GarviVoHandlerSupplier implements Function0 {
    // Selects which handler call invoke() makes.
    public final int selector;
    public final GarviVoHandlerImpl handler;

    public GarviVoHandlerSupplier(GarviVoHandlerImpl garviVoHandlerImpl, int i) {
        this.selector = i;
        this.handler = garviVoHandlerImpl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Each invoke() repeats the static call, so calling it twice makes the call twice.
        switch (this.selector) {
            case 0:
                return GarviVoHandlerImpl.b(this.handler);
            default:
                return GarviVoHandlerImpl.a(this.handler);
        }
    }
}
