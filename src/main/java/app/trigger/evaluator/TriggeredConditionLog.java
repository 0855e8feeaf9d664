/*
 * Attaches a JSON array of filters to one of two messages reporting what a path manager built for
 * secondary or primary triggered conditions.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.CampaignPathManager;

import kotlin.jvm.functions.Function0;

import org.json.JSONArray;

final public class TriggeredConditionLog implements Function0 {
    public final JSONArray filters;
    public final int logId;

    public TriggeredConditionLog(CampaignPathManager campaignPathManager, JSONArray jSONArray, int logId) {
        this.logId = logId;
        filters = jSONArray;
    }

    @Override
    final public Object invoke() {
        // Id 0 gives the secondary message and any other id gives the primary one; the array
        // prints through JSONArray.toString, for example as [] when empty, or as null when absent.
        switch (logId) {
            case 0:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildSecondaryTriggeredCondition() : filters = " + filters;
            default:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildPrimaryTriggeredCondition() : filters = " + filters;
        }
    }
}
