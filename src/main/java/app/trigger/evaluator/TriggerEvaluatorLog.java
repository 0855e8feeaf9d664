/*
 * Maps an id to one of thirty constant messages tracing the campaign handler's steps. They cover
 * campaign updates, path deletion and reset, primary and secondary event processing, pending
 * evaluation, and hasNot scheduling and evaluation. A few path manager condition builders are
 * included too. Only the id is kept, so no campaign data appears, and invoke chooses the text when
 * called.
 */
package app.trigger.evaluator;

import kotlin.jvm.functions.Function0;

final public class TriggerEvaluatorLog implements Function0 {
    /**
     * Values 0 to 28 pick specific messages; any other value returns the empty-path message.
     */
    public final int logId;

    public TriggerEvaluatorLog(Object owner, int logId) {
        this.logId = logId;
    }

    @Override
    final public Object invoke() {
        switch (logId) {
            case 0:
                return "TriggerEvaluator_2.5.0_CampaignHandler updateCampaignsForEvaluation() : ";
            case 1:
                // Ids 1 and 2 come before and after path deletion; ids 3 and 4 have identical
                // text.
                return "TriggerEvaluator_2.5.0_CampaignHandler deleteAllCampaignPaths() : deleting campaigns & cancelling th scheduled job";
            case 2:
                return "TriggerEvaluator_2.5.0_CampaignHandler deleteAllCampaignPaths() : campaigns deleted";
            case 3:
                return "TriggerEvaluator_2.5.0_CampaignHandler deleteAllCampaignPaths() : ";
            case 4:
                return "TriggerEvaluator_2.5.0_CampaignHandler deleteAllCampaignPaths() : ";
            case 5:
                // Ids 5 and 6 mark the start and the completion of a path reset.
                return "TriggerEvaluator_2.5.0_CampaignHandler resetCampaignPath() : ";
            case 6:
                return "TriggerEvaluator_2.5.0_CampaignHandler resetCampaignPath() : path reset completed";
            case 7:
                // Ids 7 to 11 follow primary event processing: entry, processing, a marked node,
                // then success or failure of evaluation.
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForPrimaryCondition() : ";
            case 8:
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForPrimaryCondition() : processing primary campaigns ";
            case 9:
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForPrimaryCondition() : node marked";
            case 10:
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForPrimaryCondition() : campaign evaluation success";
            case 11:
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForPrimaryCondition() : campaign evaluation failed";
            case 12:
                // Ids 12 to 15 cover secondary processing: entry, marked nodes, evaluation
                // success, and saving the path.
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForSecondaryCondition() : ";
            case 13:
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForSecondaryCondition() : secondary nodes marked";
            case 14:
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForSecondaryCondition() : campaign evaluation success";
            case 15:
                return "TriggerEvaluator_2.5.0_CampaignHandler processEventForSecondaryCondition() : will save the path";
            case 16:
                // Id 16 reports completion and id 17 carries no detail, both for pending events
                // and campaigns.
                return "TriggerEvaluator_2.5.0_CampaignHandler evaluatePendingEventsAndCampaigns() : pending events and campaign evaluation completed";
            case 17:
                return "TriggerEvaluator_2.5.0_CampaignHandler evaluatePendingEventsAndCampaigns() : ";
            case 18:
                return "TriggerEvaluator_2.5.0_CampaignHandler removeNonActiveCampaign() : ";
            case 19:
                // Ids 19 to 21 cover a matched primary node, including a path that holds a hasNot
                // executed event and the completed reset of primary nodes.
                return "TriggerEvaluator_2.5.0_CampaignHandler onPrimaryNodeMatched() : ";
            case 20:
                return "TriggerEvaluator_2.5.0_CampaignHandler onPrimaryNodeMatched() : path contain hasNot executed event";
            case 21:
                return "TriggerEvaluator_2.5.0_CampaignHandler onPrimaryNodeMatched() : primary node reset completed";
            case 22:
                // Ids 22 to 25 trace hasNot handling: scheduling, then processing, success and
                // completion of evaluation.
                return "TriggerEvaluator_2.5.0_CampaignHandler scheduleHasNotProcessing() : ";
            case 23:
                return "TriggerEvaluator_2.5.0_CampaignHandler evaluateHasNotExecutedCampaign() : processing campaign";
            case 24:
                return "TriggerEvaluator_2.5.0_CampaignHandler evaluateHasNotExecutedCampaign() : evaluation success";
            case 25:
                return "TriggerEvaluator_2.5.0_CampaignHandler evaluateHasNotExecutedCampaign() : evaluation completed";
            case 26:
                // Ids 26 onward switch to the path manager: an or operator for several next nodes,
                // secondary condition building, and single-node filters.
                return "TriggerEvaluator_2.5.0_CampaignPathManager getSecondaryNodeFilters() : multi next node, adding or operator";
            case 27:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildSecondaryTriggeredCondition() : ";
            case 28:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildSecondaryTriggeredCondition() : returning single node filters";
            // Reached by 29 and any other unmatched id; it states that an empty campaign path
            // gives an empty object.
            default:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildTriggerCondition() : campaign path is empty returning empty object";
        }
    }
}
