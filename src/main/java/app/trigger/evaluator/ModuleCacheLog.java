/*
 * Gives lazy log messages for cache, repository and local-store operations on a campaign module.
 * invoke selects the text by kind and appends the module's string form.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.models.CampaignModule;

import kotlin.jvm.functions.Function0;

public final class ModuleCacheLog implements Function0 {
    public final int kind;
    public final CampaignModule module;

    public ModuleCacheLog(Object owner, CampaignModule campaignModule, int kind) {
        this.kind = kind;
        this.module = campaignModule;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 through 7 each map to one message. Kind 8 and any other value, negatives
        // included, give the getActiveCampaignsForModule message. Kinds 6 and above name
        // repository or local-store methods rather than the cache manager. For example, kind 4
        // with a module printing as M yields "...isEvaluationPathAvailable() : module = M".
        switch (kind) {
            case 0:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager deleteCache() : module = " + module;
            case 1:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager addModuleForCampaignEvaluation() : module = " + module;
            case 2:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager getCampaignPath() : module = " + module;
            case 3:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager removePendingCache() : module = " + module;
            case 4:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager isEvaluationPathAvailable() : module = " + module;
            case 5:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager getPendingCampaigns() : module = " + module;
            case 6:
                return "TriggerEvaluator_2.5.0_TriggerEvaluatorRepository getActiveCampaignsPathInfo() : module = " + module;
            case 7:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl deleteAllCampaignsForModule() : " + module;
            default:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl getActiveCampaignsForModule() : " + module;
        }
    }
}
