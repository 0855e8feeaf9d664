/*
 * Wraps one of four static receiver helpers as a Function0, so the call waits until invoke() runs.
 * Codes 0, 1 and 2 select d, a and e, and every other code selects c. Each helper is given the
 * stored receiver, and its result is returned as is.
 */
package app.log;

import com.moengage.pushbase.internal.MoEPushReceiver;

import kotlin.jvm.functions.Function0;

public final class PushReceiverAction implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;
    public final MoEPushReceiver receiver;

    public PushReceiverAction(MoEPushReceiver moEPushReceiver, int type) {
        this.type = type;
        this.receiver = moEPushReceiver;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return MoEPushReceiver.d(this.receiver);
            case 1:
                return MoEPushReceiver.a(this.receiver);
            case 2:
                return MoEPushReceiver.e(this.receiver);
            default:
                return MoEPushReceiver.c(this.receiver);
        }
    }
}
