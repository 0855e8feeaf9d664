/*
 * Runs one of four tracking-state writes for an SDK instance, chosen by type. Type 0 stores
 * Android ID tracking as enabled, 1 stores ad ID tracking as disabled, 2 stores Android ID
 * tracking as disabled, and any other value stores ad ID tracking as enabled. Every branch first
 * checks that the user context of helper.a is valid and returns without writing if it is not. The
 * repository is looked up on every run from the context and helper.a, so nothing is cached between
 * runs.
 */
package core.controller;

public final class ComplianceRunnable implements Runnable {
    @Override
    public final void run() {
        // Types 0 and 2 touch Android ID and types 1 and the default touch ad ID, with opposite
        // booleans; for example, type 3 or 7 enables ad ID tracking.
        switch (this.type) {
            case 0:
                // A skipped write is silent, with no log and no retry.
                if (com.moengage.core.internal.state.SdkOperationBlockerManagerKt.isSdkUserContextValid(this.helper.a)) {
                    com.moengage.core.internal.CoreInstanceProvider.INSTANCE.getRepositoryForInstance$core_defaultRelease(this.context, this.helper.a).storeAndroidIdTrackingState(true);
                    return;
                }
                return;
            case 1:
                if (com.moengage.core.internal.state.SdkOperationBlockerManagerKt.isSdkUserContextValid(this.helper.a)) {
                    com.moengage.core.internal.CoreInstanceProvider.INSTANCE.getRepositoryForInstance$core_defaultRelease(this.context, this.helper.a).storeAdIdTrackingState(false);
                    return;
                }
                return;
            case 2:
                if (com.moengage.core.internal.state.SdkOperationBlockerManagerKt.isSdkUserContextValid(this.helper.a)) {
                    com.moengage.core.internal.CoreInstanceProvider.INSTANCE.getRepositoryForInstance$core_defaultRelease(this.context, this.helper.a).storeAndroidIdTrackingState(false);
                    return;
                }
                return;
            default:
                if (com.moengage.core.internal.state.SdkOperationBlockerManagerKt.isSdkUserContextValid(this.helper.a)) {
                    com.moengage.core.internal.CoreInstanceProvider.INSTANCE.getRepositoryForInstance$core_defaultRelease(this.context, this.helper.a).storeAdIdTrackingState(true);
                    return;
                }
                return;
        }
    }

    /**
     * The argument order is helper, context, type, which differs from the field order.
     */
    public ComplianceRunnable(com.moengage.core.internal.ComplianceHelper complianceHelper, android.content.Context context, int i) {
        this.type = i;
        this.helper = complianceHelper;
        this.context = context;
    }

    /**
     * Its a member is both the target of the validity check and the instance key for the
     * repository lookup.
     */
    public final com.moengage.core.internal.ComplianceHelper helper;
    public final android.content.Context context;
    // Selects the branch taken in run()
    public final int type;
}
