/*
 * Delays one of three static receiver helpers that take the stored receiver and string. Code 0
 * calls g, code 1 calls b and any other code calls f. The helper's result is returned unchanged
 * from invoke().
 */
package app.log;

import com.moengage.pushbase.internal.MoEPushReceiver;

import kotlin.jvm.functions.Function0;

public final class PushReceiverStringAction implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;
    public final MoEPushReceiver receiver;
    public final String value;

    public PushReceiverStringAction(MoEPushReceiver moEPushReceiver, String value, int type) {
        this.type = type;
        this.receiver = moEPushReceiver;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return MoEPushReceiver.g(this.receiver, this.value);
            case 1:
                return MoEPushReceiver.b(this.receiver, this.value);
            default:
                return MoEPushReceiver.f(this.receiver, this.value);
        }
    }
}
