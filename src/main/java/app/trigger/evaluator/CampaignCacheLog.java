/*
 * Produces cache-manager log text lazily. invoke chooses among four templates by kind, and each
 * template prints the campaign module and one identifier string.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.ModuleCacheManager;
import com.moengage.trigger.evaluator.internal.models.CampaignModule;

import kotlin.jvm.functions.Function0;

public final class CampaignCacheLog implements Function0 {
    public final int kind;
    public final CampaignModule module;
    /**
     * Holds the event name for kinds 0 and 1, and the campaign id for kind 2 and the default case.
     * The constructor stores its campaignId argument here either way, so the label printed before
     * it depends only on kind.
     */
    public final String identifier;

    public CampaignCacheLog(ModuleCacheManager manager, CampaignModule module, String campaignId, int kind) {
        this.kind = kind;
        this.module = module;
        this.identifier = campaignId;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind above 2, or below 0, takes the default getCampaignPath message.
        switch (kind) {
            case 0:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager getCampaignsForPrimaryEvent() : module = " + module + ", event = " + identifier;
            case 1:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager getCampaignsForSecondaryEvent() : module = " + module + ", event = " + identifier;
            case 2:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager removeCampaignFromCache() : module = " + module + ", campaignId = " + identifier;
            default:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager getCampaignPath() : module = " + module + ", campaignId = " + identifier;
        }
    }
}
