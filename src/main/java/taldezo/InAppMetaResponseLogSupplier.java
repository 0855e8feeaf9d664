/*
 * Builds a log message from an in-app meta response only when invoke() is called. Selector 0
 * reports the sync interval, and any other value reports the global delay. Each value is read from
 * the response at that moment.
 */
package taldezo;

import com.moengage.inapp.internal.model.network.MetaResponse;
import com.moengage.inapp.internal.repository.InAppRepository;

import kotlin.jvm.functions.Function0;

public final class InAppMetaResponseLogSupplier implements Function0 {
    // Selects which log message invoke() returns.
    public final int selector;
    public final MetaResponse metaResponse;

    public InAppMetaResponseLogSupplier(InAppRepository repository, MetaResponse metaResponse, int i) {
        this.selector = i;
        this.metaResponse = metaResponse;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // With selector 5, for example, the default branch runs and the global delay is appended.
        switch (this.selector) {
            case 0:
                return "InApp_10.3.0_InAppRepository fetchInAppCampaignMeta() : Sync Interval " + metaResponse.getSyncInterval();
            default:
                return "InApp_10.3.0_InAppRepository fetchInAppCampaignMeta() : Global Delay " + metaResponse.getGlobalDelay();
        }
    }
}
