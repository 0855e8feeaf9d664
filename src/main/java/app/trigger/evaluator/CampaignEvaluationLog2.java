/*
 * Turns a module and a map of campaigns into one of two evaluation log messages when invoked. The
 * map is printed through its own toString.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.ModuleCacheManager;
import com.moengage.trigger.evaluator.internal.models.CampaignModule;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class CampaignEvaluationLog2 implements Function0 {
    public final int kind;
    public final Map campaignIds;
    public final CampaignModule module;

    public CampaignEvaluationLog2(ModuleCacheManager manager, CampaignModule module, Map campaigns, int kind) {
        this.kind = kind;
        this.module = module;
        this.campaignIds = campaigns;
    }

    @Override  // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only kind 0 yields the failure message; every other value, negatives included, yields
        // the success message. For example, kind 1 with an empty HashMap ends the text with
        // "campaignIds = {}".
        switch (kind) {
            case 0:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager notifyTriggerEvaluationFailed() : module = " + module + ", campaignIds = " + campaignIds;
            default:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager notifyCampaignEvaluationSuccess() : module = " + module + ", campaignIds = " + campaignIds;
        }
    }
}
