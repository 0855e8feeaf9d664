/*
 * Keeps only an id and maps it to one of thirty constant messages. They span path condition
 * building, evaluator outcomes, pending events, state observer lifecycle, condition-evaluator
 * loading and app status tracking. No runtime data enters the text, so each message marks a code
 * point rather than a value. Both constructors set only logId.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.TriggerEvaluatorStateObserver;

import kotlin.jvm.functions.Function0;

final public class StateObserverLog implements Function0 {
    /**
     * Values 0 to 28 select specific messages; any other value, including negative ones, selects
     * the install message.
     */
    public final int logId;

    public StateObserverLog(int logId) {
        this.logId = logId;
    }

    @Override
    final public Object invoke() {
        switch (this.logId) {
            case 0:
                // Id 0 has the same text as CampaignPathLog id 26, so identical lines can come
                // from either class.
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : calling for next nodes";
            case 1:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildPrimaryTriggeredCondition() : ";
            case 2:
                // Ids 1, 2 and 5 end at the colon with nothing after it.
                return "TriggerEvaluator_2.5.0_CampaignPathManager getFilterObject() : ";
            case 3:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildSecondaryTriggeredPath() : trigger is of type event";
            case 4:
                // Ids 4 and 8 to 11 trace getSecondaryNodeFilters: no next node, building
                // next-node filters, a single next node, appending to the last operator, or
                // building an and operator when none exists.
                return "TriggerEvaluator_2.5.0_CampaignPathManager getSecondaryNodeFilters() : next node is empty, returning filter object";
            case 5:
                return "TriggerEvaluator_2.5.0_CampaignPathManager appendTwoPathsWithAndOperator() : ";
            case 6:
                // Ids 6 and 7 name which operand was empty when two paths are joined with and.
                return "TriggerEvaluator_2.5.0_CampaignPathManager appendTwoPathsWithAndOperator() : second path is empty";
            case 7:
                return "TriggerEvaluator_2.5.0_CampaignPathManager appendTwoPathsWithAndOperator() : first path is empty";
            case 8:
                return "TriggerEvaluator_2.5.0_CampaignPathManager getSecondaryNodeFilters() : building next nodes filters";
            case 9:
                return "TriggerEvaluator_2.5.0_CampaignPathManager getSecondaryNodeFilters() : single next node";
            case 10:
                return "TriggerEvaluator_2.5.0_CampaignPathManager getSecondaryNodeFilters() : directly appending to last filter operator";
            case 11:
                return "TriggerEvaluator_2.5.0_CampaignPathManager getSecondaryNodeFilters() : no filter operator available, building and operator";
            case 12:
                // Ids 12 to 16 trace the evaluator: the secondary-path expiry check, then the
                // evaluateCampaign outcomes of campaign expiry, secondary expiry, success and an
                // incomplete path.
                return "TriggerEvaluator_2.5.0_Evaluator hasCampaignSecondaryPathExpired() :";
            case 13:
                return "TriggerEvaluator_2.5.0_Evaluator evaluateCampaign(): campaign expired";
            case 14:
                return "TriggerEvaluator_2.5.0_Evaluator evaluateCampaign(): secondary path expired";
            case 15:
                return "TriggerEvaluator_2.5.0_Evaluator evaluateCampaign(): campaign evaluated with success";
            case 16:
                return "TriggerEvaluator_2.5.0_Evaluator evaluateCampaign(): campaign path not completed";
            case 17:
                return "TriggerEvaluator_2.5.0_Evaluator evaluateEnrichedEvent() : ";
            case 18:
                return "TriggerEvaluator_2.5.0_ModuleCacheManager getPendingEvents() :";
            case 19:
                // Ids 19 to 22 differ only by a space before the colon, giving two messages each
                // for deInitialise and onStateChange.
                TriggerEvaluatorStateObserver.Companion companion = TriggerEvaluatorStateObserver.Companion;
                return "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver deInitialise(): ";
            case 20:
                TriggerEvaluatorStateObserver.Companion companion2 = TriggerEvaluatorStateObserver.Companion;
                return "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver deInitialise() : ";
            case 21:
                TriggerEvaluatorStateObserver.Companion companion3 = TriggerEvaluatorStateObserver.Companion;
                return "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver onStateChange() : ";
            case 22:
                TriggerEvaluatorStateObserver.Companion companion4 = TriggerEvaluatorStateObserver.Companion;
                return "TriggerEvaluator_2.5.0_TriggerEvaluatorStateObserver onStateChange(): ";
            case 23:
                return "TriggerEvaluator_2.5.0_TriggerEvaluatorObserverCompanion setupStateObserver() : ";
            case 24:
                // Ids 24 and 25 record which condition-evaluator implementation evaluateCondition
                // loads.
                return "TriggerEvaluator_2.5.0_Utils evaluateCondition(): loading kmm condition-evaluator";
            case 25:
                return "TriggerEvaluator_2.5.0_Utils evaluateCondition(): loading java condition-evaluator";
            case 26:
                // Ids 26 to 28 and the default come from app status tracking; id 26 notes the skip
                // when the sdk is disabled or the user is not registered.
                return "Core_AppStatusHandler trackAppStatus() : sdk disabled or user not registered.";
            case 27:
                return "Core_AppStatusHandler trackAppStatus() : ";
            case 28:
                // Id 28 and the default report an update or an install that was already tracked
                // and will not be tracked again.
                return "Core_AppStatusHandler trackUpdate() : Update already tracked for this version. Will not track again";
            default:
                return "Core_AppStatusHandler trackInstall() : Install is already tracked will not be tracked again.";
        }
    }

    /**
     * Sets the same single field as the one-argument constructor, so both give equal behaviour for
     * the same id.
     */
    public StateObserverLog(Object obj, int logId) {
        this.logId = logId;
    }
}
