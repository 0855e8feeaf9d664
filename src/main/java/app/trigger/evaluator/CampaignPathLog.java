/*
 * Supplies fixed trace messages for walking a campaign's trigger path. They cover building trigger
 * conditions, detecting hasNot events, marking primary and secondary nodes, and searching for a
 * complete path. Only the id is kept, so each message is a constant string that invoke chooses
 * when called. Ids run from 0 to 28, and any other id maps to the secondary-node failure message.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.CampaignPathManager;

import kotlin.jvm.functions.Function0;

/**
 * Holds no path data, so none of its messages names a campaign, node or event.
 */
final public class CampaignPathLog implements Function0 {
    /**
     * Selects the message in invoke; values outside 0 to 28 are not rejected and fall to the
     * default branch.
     */
    public final int logId;

    public CampaignPathLog(CampaignPathManager campaignPathManager, int logId) {
        this.logId = logId;
    }

    @Override
    final public Object invoke() {
        // Ids are grouped by the method named in each message rather than by call order, so
        // neighbouring ids can belong to different methods.
        switch (logId) {
            case 0:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildTriggerCondition() : adding secondary condition";
            case 1:
                // Ids 1, 3, 4 and 5 all belong to the hasNot check: 3 means no nodes, 4 means a
                // hasNot event was found and 5 means none was found.
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesContainHasNotEvent() : ";
            case 2:
                // Ids 2 and 9 are the match and failure outcomes of primary node marking.
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingPrimaryNodesForEvent() : node matched";
            case 3:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesContainHasNotEvent() : no nodes available, returning false";
            case 4:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesContainHasNotEvent() : event type hasNot, returning true";
            case 5:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesContainHasNotEvent() : no hasNot event found";
            case 6:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildCampaignTriggeredPath() : no secondary condition available";
            case 7:
                return "TriggerEvaluator_2.5.0_CampaignPathManager resetCampaignNodes() : ";
            case 8:
                // Ids 8 and 19 record which event type the path search met, hasNotExecuted or
                // hasExecuted.
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : eventType hasNotExecuted";
            case 9:
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingPrimaryNodesForEvent() : Trigger Evaluation Failed for Node";
            case 10:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : node matched, checking for other path if any";
            case 11:
                // Id 11 notes that a scheduled-job trigger point lets the search continue to the
                // next nodes.
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : proceeding with next nodes as trigger point is scheduled job";
            case 12:
                // Ids 12 and 22 have the same text, as do 16 and 21, so the log output alone
                // cannot tell these pairs apart.
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : path found for secondary events";
            case 13:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : no path exist";
            case 14:
                // Ids 14 to 17 trace primary nodes: processing, no match, a match, and a path
                // completed by primary events alone.
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : processing primary node";
            case 15:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : node not matched, continue with next primary node";
            case 16:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : node matched, checking for next nodes";
            case 17:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : path found with primary events only";
            case 18:
                // Ids 18, 20, 21 and 22 are the secondary-node counterparts of the primary trace.
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : processing secondary node";
            case 19:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : eventType hasExecuted";
            case 20:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : node not matched checking for other path";
            case 21:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : node matched, checking for next nodes";
            case 22:
                return "TriggerEvaluator_2.5.0_CampaignPathManager doesPathExistForCampaign() : path found for secondary events";
            case 23:
                return "TriggerEvaluator_2.5.0_CampaignPathManager resetNonMatchingPrimaryEvent() : node matched";
            case 24:
                // Ids 24 to 27, together with the default, trace secondary node marking: an empty
                // node, an unmarked primary node, descending to the next nodes, a match, and
                // failure.
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : returning node is empty";
            case 25:
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : primary node not marked, checking for other primary node if any";
            case 26:
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : calling for next nodes";
            case 27:
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : nodes matched";
            case 28:
                // Ids 1, 7 and 28 end at the colon, with no detail after the method name.
                return "TriggerEvaluator_2.5.0_CampaignPathManager getSecondaryNodeFilters() : ";
            // Catches id 29 and every other unmatched value, such as -1 or 100.
            default:
                return "TriggerEvaluator_2.5.0_CampaignPathManager markMatchingSecondaryNodesForEvent() : Trigger Evaluation Failed for Node";
        }
    }
}
