/*
 * Delays a call on the stored push worker until invoke() runs. Code 0 calls b, code 1 calls d and
 * any other code calls c, and invoke() returns whatever that call returns.
 */
package app.log;

import com.moengage.pushbase.internal.MoEPushWorker;

import kotlin.jvm.functions.Function0;

public final class PushWorkerAction implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;
    public final MoEPushWorker worker;

    public PushWorkerAction(MoEPushWorker moEPushWorker, int type) {
        this.type = type;
        this.worker = moEPushWorker;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.type) {
            case 0:
                return MoEPushWorker.b(this.worker);
            case 1:
                return MoEPushWorker.d(this.worker);
            default:
                return MoEPushWorker.c(this.worker);
        }
    }
}
