/*
 * Builds the log text for a campaign that failed an evaluation stage, pairing its campaign id with
 * the evaluation status code behind the failure. The index chooses between two delivery-logger
 * stage messages and two evaluator list-scan messages, and the text is only built when invoke()
 * runs.
 */
package app.inapp.log;

import com.moengage.inapp.internal.model.enums.EvaluationStatusCode;
import com.moengage.inapp.internal.model.meta.InAppCampaign;

import kotlin.jvm.functions.Function0;

public final class CampaignStatusLog implements Function0 {
    // Selects which log message invoke() returns.
    public final int logIndex;
    public final InAppCampaign campaign;
    public final EvaluationStatusCode statusCode;

    public CampaignStatusLog(Object owner, InAppCampaign inAppCampaign, EvaluationStatusCode evaluationStatusCode, int i) {
        this.logIndex = i;
        this.campaign = inAppCampaign;
        this.statusCode = evaluationStatusCode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Cases 0 and 1 concatenate the status code itself, so they print its toString() and show
        // "null" for a null code. Cases 2 and default call name(), so a null code throws there.
        switch (this.logIndex) {
            case 0:
                return "InApp_10.3.0_DeliveryLogger logPriorityStageFailure() : Campaign-id: " + this.campaign.getCampaignMeta().getCampaignId() + ", status code: " + this.statusCode;
            case 1:
                return "InApp_10.3.0_DeliveryLogger logEvaluationStageFailures() : Campaign-id: " + this.campaign.getCampaignMeta().getCampaignId() + ", status code: " + this.statusCode;
            case 2:
                // Any index other than 0, 1 or 2 lands on the getEligibleCampaignFromList()
                // message.
                return "InApp_10.3.0_Evaluator getAllEligibleCampaignsFromList() : Cannot show campaign: " + this.campaign.getCampaignMeta().getCampaignId() + " reason: " + this.statusCode.name();
            default:
                return "InApp_10.3.0_Evaluator getEligibleCampaignFromList() : Cannot show campaign: " + this.campaign.getCampaignMeta().getCampaignId() + " reason: " + this.statusCode.name();
        }
    }
}
