/*
 * Builds on demand one of three log lines about finding an SDK instance for an integration
 * partner. Type 0 reports no match, type 1 a single match and any other value several matches. The
 * partner is appended by string concatenation, so its toString output appears in the message, and
 * a null partner prints as null.
 */
package core.controller;

public final class IntegrationPartnerLogSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final java.lang.Object invoke() {
        switch (this.type) {
            case 0:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager getInstanceForIntegrationPartner() : No instance found for partner: " + this.partner;
            case 1:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager2 = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager getInstanceForIntegrationPartner() : Single instance found for partner: " + this.partner;
            default:
                com.moengage.core.internal.SdkInstanceManager sdkInstanceManager3 = com.moengage.core.internal.SdkInstanceManager.INSTANCE;
                return "Core_SdkInstanceManager getInstanceForIntegrationPartner() : Multiple instances found for partner: " + this.partner;
        }
    }

    /**
     * The partner is stored as given, and only the type decides which of the three lines invoke
     * builds.
     */
    public IntegrationPartnerLogSupplier(com.moengage.core.model.IntegrationPartner integrationPartner, int i) {
        this.type = i;
        this.partner = integrationPartner;
    }

    public final com.moengage.core.model.IntegrationPartner partner;
    // Selects the message returned by invoke()
    public final int type;
}
