/*
 * Wraps a set in a no-argument Kotlin function that formats a log message on each invoke, choosing
 * among nine templates by the kind code. Most kinds append the set's string form, while kind 3 and
 * the default branch append only its size.
 */
package app.userdata;

import com.moengage.inapp.internal.InAppModuleManager;

import java.util.Set;

import kotlin.jvm.functions.Function0;

public final class TrackingLogSupplier implements Function0 {
    public final int kind;
    public final Set values;

    /**
     * The one-argument form fixes kind to 3, so it reports the visible-nudge count.
     */
    public TrackingLogSupplier(Set set) {
        this.kind = 3;
        this.values = set;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Set set = this.values;
        switch (this.kind) {
            case 0:
                // String concatenation prints a null set as "null" here, but the kinds that call
                // size() would throw NullPointerException on a null set.
                return "Core_ScreenNameTrackingHelper trackScreenNames(): Eligible activity to be tracked " + set;
            case 1:
                return "Core_ScreenNameTrackingHelper trackScreenNames(): tracked activity " + set;
            case 2:
                return "InApp_10.3.0_InAppController updateInAppContext() : " + set;
            case 3:
                {
                    InAppModuleManager manager = InAppModuleManager.INSTANCE;
                    return "InApp_10.3.0_InAppModuleManager isNudgePositionProcessing(): visible nudges: " + set.size();
                }
            case 4:
                return "InApp_10.3.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIDs() : " + set;
            case 5:
                return "InApp_10.3.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIdsInSortedOrder() : " + set;
            case 6:
                return "TriggerEvaluator_2.5.0_CampaignHandler updateCampaignsForEvaluation() : path built " + set;
            case 7:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildTriggerCondition() : paths = " + set;
            // Kind 8 and any other unmatched value land here; a set of three elements yields a
            // message ending in 3.
            default:
                return "TriggerEvaluator_2.5.0_CampaignPathManager getLastNodesForPath() : pathNode size = " + set.size();
        }
    }

    /**
     * The first argument is not kept.
     */
    public TrackingLogSupplier(Object obj, Set set, int i) {
        this.kind = i;
        this.values = set;
    }
}
