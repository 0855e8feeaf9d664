package tasks;

import kotlin.jvm.functions.Function0;

import org.app.settings.InterrogationManager;

public final class MetaResultSupplier implements Function0 {
    public final int caseIndex;
    public final InterrogationManager meta;

    public MetaResultSupplier(InterrogationManager meta, int caseIndex) {
        this.caseIndex = caseIndex;
        this.meta = meta;
    }

    @Override
    public final Object invoke() {
        // Checks run 0, 2, then 1; any other value, including negatives, falls through to
        // checkTokenLifetime.
        int identity = caseIndex;
        if (identity == 0) {
            return InterrogationManager.readPackageName(meta);
        }
        if (identity == 2) {
            return InterrogationManager.refreshTokenAction(meta);
        }
        if (identity == 1) {
            return InterrogationManager.resumeInterrogation(meta);
        }
        // Default branch for every index not 0, 1 or 2.
        return InterrogationManager.checkTokenLifetime(meta);
    }
}
