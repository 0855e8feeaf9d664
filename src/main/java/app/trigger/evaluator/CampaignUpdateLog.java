/*
 * Formats one fixed message listing a campaign's id, trigger JSON and expiry time, which are
 * captured at construction and joined when invoke runs.
 */
package app.trigger.evaluator;

import com.moengage.trigger.evaluator.internal.CampaignHandler;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

final public class CampaignUpdateLog implements Function0 {
    public final String campaignId;
    public final JSONObject trigger;
    public final long expiryTime;

    public CampaignUpdateLog(CampaignHandler campaignHandler, String str, JSONObject jSONObject, long j) {
        this.campaignId = str;
        this.trigger = jSONObject;
        this.expiryTime = j;
    }

    @Override
    public Object invoke() {
        // The trigger prints through JSONObject.toString as compact JSON; a null trigger or
        // campaign id prints as null.
        return "TriggerEvaluator_2.5.0_CampaignHandler updateCampaignsForEvaluation() : campaignId = " + this.campaignId + ", trigger = " + this.trigger + ", expiryTime = " + this.expiryTime;
    }
}
