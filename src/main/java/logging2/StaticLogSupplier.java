/*
 * Supplies fixed log prefix strings as a Kotlin Function0, choosing one by the variant given at
 * construction; the owner argument is not kept.
 */
package logging2;

import kotlin.jvm.functions.Function0;

public final class StaticLogSupplier implements Function0 {

    // Selects which fixed log prefix invoke() returns.
    public final int variant;

    public StaticLogSupplier(Object owner, int variant) {
        this.variant = variant;
    }

    @Override 
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return "InApp_10.3.0_UpdateCampaignState update() : ";
            // Every variant other than 0 returns this prefix.
            default:
                return "Core_EncryptedSharedPreferenceImpl putInt(): ";
        }
    }
}
