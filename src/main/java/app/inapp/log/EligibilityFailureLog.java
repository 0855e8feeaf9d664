/*
 * Supplies the log text for each outcome of the evaluator's per-campaign display check, keyed by
 * the stored index. Most of the texts give a reason a campaign cannot be shown. Only the campaign
 * meta is kept, and it is read each time invoke() runs, so the id and position logged are those at
 * that moment.
 */
package app.inapp.log;

import com.moengage.inapp.internal.Evaluator;
import com.moengage.inapp.internal.model.meta.CampaignMeta;

import kotlin.jvm.functions.Function0;

public final class EligibilityFailureLog implements Function0 {
    // Selects which log message invoke() returns.
    public final int logIndex;
    public final CampaignMeta campaignMeta;

    public EligibilityFailureLog(Evaluator evaluator, CampaignMeta campaignMeta, int i) {
        this.logIndex = i;
        this.campaignMeta = campaignMeta;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indices 0 to 7 map one-to-one to reasons, while 8 and any unlisted value return the
        // blocked-on-screen text. Every branch dereferences campaignMeta, so a null meta throws
        // NullPointerException on invoke().
        switch (this.logIndex) {
            case 0:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + this.campaignMeta.getCampaignId() + " reason: global delay failure";
            case 1:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + this.campaignMeta.getCampaignId() + " reason: invalid current context";
            case 2:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + this.campaignMeta.getCampaignId() + "reason: already shown max times";
            case 3:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + this.campaignMeta.getCampaignId() + " reason: minimum delay between same campaign";
            case 4:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + this.campaignMeta.getCampaignId() + " reason: Max nudges display limit has reached.";
            case 5:
                CampaignMeta campaignMeta = this.campaignMeta;
                // Case 5 names the occupied position. For example, with position P the text ends
                // "Another nudge is already shown in position: P.".
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + campaignMeta.getCampaignId() + " reason: Another nudge is already shown in position: " + campaignMeta.getPosition() + ".";
            case 6:
                // Case 6 is the only success message here, and it logs the position alone, without
                // the campaign id.
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Position availability check passed for position: " + this.campaignMeta.getPosition();
            case 7:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + this.campaignMeta.getCampaignId() + " reason: The App already has Notification permission.";
            default:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: " + this.campaignMeta.getCampaignId() + " reason: in-app blocked on screen.";
        }
    }
}
