/*
 * Pairs a campaign handler with an id supplied by the caller, so that invoke can return one of
 * three status messages that embed the handler's c field.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.CampaignHandler;

import kotlin.jvm.functions.Function0;

final public class CampaignHandlerLog implements Function0 {
    public final int logId;
    public final CampaignHandler campaignHandler;

    public CampaignHandlerLog(CampaignHandler campaignHandler, int logId) {
        this.logId = logId;
        this.campaignHandler = campaignHandler;
    }

    @Override
    final public Object invoke() {
        // Ids 0 and 1 pick the two initialisation messages; every other id, including negative
        // ones, gives the pending-evaluation message.
        switch (logId) {
            case 0:
                // c is read only when invoke runs, so the message shows the handler's state at
                // logging time, and a null handler throws here.
                return "TriggerEvaluator_2.5.0_CampaignHandler onSdkInitialised() : " + campaignHandler.c;
            case 1:
                return "TriggerEvaluator_2.5.0_CampaignHandler onSdkInitialised() : initialisation setup for " + campaignHandler.c + " completed";
            default:
                return "TriggerEvaluator_2.5.0_CampaignHandler evaluatePendingEventsAndCampaigns() : " + campaignHandler.c;
        }
    }
}
