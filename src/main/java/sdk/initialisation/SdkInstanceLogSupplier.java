/*
 * Supplies, on demand, either a log message describing an SDK instance or a new operation-blocker
 * object for it, chosen by the selector. The one-argument constructor fixes selector 3, which
 * lands in the default branch. In that form invoke() returns a SdkOperationBlockerManager rather
 * than a String, so callers must know which form they built.
 */
package sdk.initialisation;

import com.moengage.core.internal.initialisation.InitConfig;
import com.moengage.core.internal.logger.LogUtilKt;
import com.moengage.core.internal.model.SdkInstance;
import com.moengage.core.internal.state.SdkOperationBlockerManager;

import kotlin.jvm.functions.Function0;

public final class SdkInstanceLogSupplier implements Function0 {
    // Selects which value invoke() produces.
    public final int selector;
    public final SdkInstance sdkInstance;

    /**
     * Selector 3 has no case label of its own; it reaches the default branch.
     */
    public SdkInstanceLogSupplier(SdkInstance sdkInstance) {
        this.selector = 3;
        this.sdkInstance = sdkInstance;
    }

    public SdkInstanceLogSupplier(Object owner, SdkInstance sdkInstance, int i) {
        this.selector = i;
        this.sdkInstance = sdkInstance;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cases 0 to 2 read the instance's config and meta inside invoke(), so the text reflects
        // the instance state when the message is built, not when the supplier was created.
        switch (this.selector) {
            case 0:
                return "Core_EnvironmentHandler setupEnvironment() : Current Environment: " + sdkInstance.getInitConfig().getEnvironmentConfig().getEnvironment();
            case 1:
                return "Core_InitialisationHandler initialiseSdk() : Max instance count reached, rejecting instance. App-id: " + sdkInstance.getInstanceMeta().getInstanceId();
            case 2:
                return "Core_InitialisationHandler initialiseSdk() : InitConfig: " + LogUtilKt.encodeSerializableData(InitConfig.Companion.serializer(), sdkInstance.getInitConfig());
            default:
                // A fresh manager is created on every invoke() call, so repeated calls do not
                // share one object.
                return new SdkOperationBlockerManager(sdkInstance);
        }
    }
}
