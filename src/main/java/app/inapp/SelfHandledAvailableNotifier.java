/*
 * Calls onSelfHandledAvailable with null instead of a campaign on the held
 * SelfHandledAvailableListener, then returns Unit.INSTANCE as Kotlin's Function0 requires.
 */
package app.inapp;

import com.moengage.inapp.MoEInAppHelper;
import com.moengage.inapp.listeners.SelfHandledAvailableListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SelfHandledAvailableNotifier implements Function0 {
    public final int kind;
    public final SelfHandledAvailableListener listener;

    public SelfHandledAvailableNotifier(SelfHandledAvailableListener selfHandledAvailableListener, int i) {
        this.kind = i;
        this.listener = selfHandledAvailableListener;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        SelfHandledAvailableListener selfHandledAvailableListener = this.listener;
        MoEInAppHelper.Companion companion = MoEInAppHelper.Companion;
        // Both branches make the same call, so every kind behaves alike; listeners reached this
        // way must accept a null argument.
        switch (kind) {
            case 0:
                selfHandledAvailableListener.onSelfHandledAvailable(null);
                return Unit.INSTANCE;
            default:
                selfHandledAvailableListener.onSelfHandledAvailable(null);
                return Unit.INSTANCE;
        }
    }
}
