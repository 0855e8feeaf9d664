/*
 * Holds a handler and an index as a Kotlin Function0 whose invoke() calls one of two static
 * FcmHandlerImpl methods, passing that handler.
 */
package fcm.messages;

import com.moengage.firebase.internal.FcmHandlerImpl;

import kotlin.jvm.functions.Function0;

public final class FcmHandlerLogSupplier implements Function0 {
    // selects which FcmHandlerImpl message invoke() returns
    public final int index;
    public final FcmHandlerImpl handler;

    public FcmHandlerLogSupplier(FcmHandlerImpl fcmHandlerImpl, int i) {
        this.index = i;
        this.handler = fcmHandlerImpl;
    }

    @Override
    public final Object invoke() {
        // Index 0 selects b; any other value, negatives included, selects a.
        switch (this.index) {
            case 0:
                return FcmHandlerImpl.b(this.handler);
            default:
                return FcmHandlerImpl.a(this.handler);
        }
    }
}
