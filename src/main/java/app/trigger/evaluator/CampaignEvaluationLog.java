/*
 * Builds one of two log messages about evaluating a campaign path at a trigger point. The
 * constructor used fixes which message invoke returns. The text is put together only when invoke
 * runs, not at construction.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.CampaignHandler;
import com.moengage.trigger.evaluator.internal.Evaluator;
import com.moengage.trigger.evaluator.internal.models.CampaignPathInfo;
import com.moengage.trigger.evaluator.internal.models.EvaluationTriggerPoint;

import kotlin.jvm.functions.Function0;

final public class CampaignEvaluationLog implements Function0 {
    public final CampaignPathInfo pathInfo;
    public final EvaluationTriggerPoint triggerPoint;
    public final int logId;

    public CampaignEvaluationLog(CampaignHandler campaignHandler, CampaignPathInfo campaignPathInfo, EvaluationTriggerPoint evaluationTriggerPoint) {
        // Set to 0 so that invoke picks the campaign handler message.
        this.logId = 0;
        this.pathInfo = campaignPathInfo;
        this.triggerPoint = evaluationTriggerPoint;
    }

    public CampaignEvaluationLog(Evaluator evaluator, EvaluationTriggerPoint evaluationTriggerPoint, CampaignPathInfo campaignPathInfo) {
        // Any value other than 0 falls to the default branch, so 1 gives the evaluator message,
        // which prints the trigger point before the path info.
        this.logId = 1;
        this.triggerPoint = evaluationTriggerPoint;
        this.pathInfo = campaignPathInfo;
    }

    @Override
    final public Object invoke() {
        // Both fields are joined through string concatenation, so a null path or trigger point
        // prints as null and does not throw.
        switch (this.logId) {
            case 0:
                return "TriggerEvaluator_2.5.0_CampaignHandler evaluateCampaignAndResetPathIfRequired() : " + this.pathInfo + ", " + this.triggerPoint;
            default:
                return "TriggerEvaluator_2.5.0_Evaluator evaluateCampaign() : triggerPoint = " + this.triggerPoint + ", pathInfo = " + this.pathInfo;
        }
    }
}
