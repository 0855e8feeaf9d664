/*
 * Carries a campaign id and a long time value into one of three log messages. They cover
 * scheduling hasNot processing and updating a campaign's primary-event time or expiry time.
 */
package app.trigger.evaluator;

import kotlin.jvm.functions.Function0;

final public class CampaignScheduleLog implements Function0 {
    public final String campaignId;
    public final long time;
    public final int logId;

    public CampaignScheduleLog(Object owner, String campaignId, long time, int logId) {
        this.logId = logId;
        this.campaignId = campaignId;
        this.time = time;
    }

    @Override
    final public Object invoke() {
        // Only id 0 labels the time as a duration, and any id other than 0 or 1 gives the expiry
        // message; for example, campaignId abc with time 5000 and id 2 ends in "abc, 5000".
        switch (logId) {
            case 0:
                return "TriggerEvaluator_2.5.0_CampaignHandler scheduleHasNotProcessing() : campaignId = " + campaignId + ", duration = " + time;
            case 1:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl updatePrimaryEventTimeForCampaign() : " + campaignId + ", " + time;
            default:
                return "TriggerEvaluator_2.5.0_LocalRepositoryImpl updateExpiryTimeForCampaign() : " + campaignId + ", " + time;
        }
    }
}
