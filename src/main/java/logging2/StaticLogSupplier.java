package logging2;

import kotlin.jvm.functions.Function0;

public final class StaticLogSupplier implements Function0 {

    // Selects which fixed log prefix invoke() returns.
    public final int variant;

    /**
     * The first argument is ignored; only the variant number selects the text.
     */
    public StaticLogSupplier(Object obj, int i) {
        this.variant = i;
    }

    @Override 
    public final Object invoke() {
        int i = this.variant;

        // Every variant other than 0 yields the shared preference putInt prefix.
        switch (i) {
            case 0:
                return new StringBuilder("InApp_10.3.0_UpdateCampaignState update() : ")
                        .toString();
            default:
                return new StringBuilder("Core_EncryptedSharedPreferenceImpl putInt(): ").toString();
        }
    }
}
