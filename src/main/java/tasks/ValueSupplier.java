package tasks;

import kotlin.jvm.functions.Function0;

import org.app.settings.NorvoMexInterceptor;

public final class ValueSupplier implements Function0 {
    public final int caseIndex;
    public final NorvoMexInterceptor target;

    public ValueSupplier(NorvoMexInterceptor target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Index 0 builds the legacy interceptor; every other value builds the handler.
        if (caseIndex == 0) {
            return NorvoMexInterceptor.createLegacyInterceptor(target);
        }
        return NorvoMexInterceptor.createHandler(target);
    }
}
