package tasks;

import kotlin.jvm.functions.Function0;

import org.app.settings.ShieldClient;

public final class PairValueSupplier implements Function0 {
    public final int caseIndex;
    public final ShieldClient target;

    public PairValueSupplier(ShieldClient target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Index 0 yields the request dispatcher; any other value yields the interceptor.
        if (caseIndex == 0) {
            return ShieldClient.createRequestDispatcher(target);
        }
        return ShieldClient.createInterceptor(target);
    }
}
