package tasks;

import kotlin.jvm.functions.Function0;

import org.app.settings.ShieldHelper;

public final class SecondValueSupplier implements Function0 {
    public final int caseIndex;
    public final ShieldHelper target;

    public SecondValueSupplier(ShieldHelper target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Index 0 resolves state; any other value resolves the handler.
        if (caseIndex == 0) {
            return ShieldHelper.resolveState(target);
        }
        return ShieldHelper.resolveHandler(target);
    }
}
