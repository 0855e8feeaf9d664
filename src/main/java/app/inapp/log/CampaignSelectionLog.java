/*
 * Builds the log text for a campaign that is found suitable, validated, filtered or fails to
 * render during in-app selection and display. The constructor stores the campaign and an index,
 * and nothing is formatted until invoke() is called. Each call formats again from the campaign's
 * state at that moment, so a campaign changed after construction is logged as it is now.
 */
package app.inapp.log;

import com.moengage.inapp.internal.model.meta.InAppCampaign;

import kotlin.jvm.functions.Function0;

public final class CampaignSelectionLog implements Function0 {
    // Selects which log message invoke() returns.
    public final int logIndex;
    public final InAppCampaign campaign;

    public CampaignSelectionLog(Object owner, InAppCampaign inAppCampaign, int i) {
        this.logIndex = i;
        this.campaign = inAppCampaign;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indices 0 to 9 each map to one message. Any other value, including 10 and negatives,
        // returns the buildAndShowInApp() failure text.
        switch (this.logIndex) {
            case 0:
                return "InApp_10.3.0_Evaluator getEligibleCampaignFromList() : Suitable campaign found: " + this.campaign.getCampaignMeta().getCampaignId();
            case 1:
                return "InApp_10.3.0_Evaluator getAllEligibleCampaignsFromList() : Suitable campaign found: " + this.campaign.getCampaignMeta().getCampaignId();
            case 2:
                return "InApp_10.3.0_InAppController removeContextBasedInAppsIfRequired() : will validate context for  " + this.campaign.getCampaignMeta().getCampaignId();
            case 3:
                // Cases 3, 4, 5, 6 and 9 append the whole campaign through string concatenation,
                // so they print its toString() rather than only the id. These are the only
                // branches that print "null" for a null campaign instead of throwing; the rest
                // call getCampaignMeta().
                return "InApp_10.3.0_ViewBuilder showGeneralInApp() : Suitable InApp " + this.campaign;
            case 4:
                return "InApp_10.3.0_ViewBuilder getSelfHandledInApp() : Suitable InApp: " + this.campaign;
            case 5:
                return "InApp_10.3.0_ViewBuilder showTriggeredInApp() : suitable campaign: " + this.campaign + ", will fetch payload";
            case 6:
                return "InApp_10.3.0_ViewBuilder showInAppPreview() : " + this.campaign;
            case 7:
                InAppCampaign inAppCampaign = this.campaign;
                // Case 7 logs both the id and the position from the same campaign meta. Case 8
                // gives the filterNudges() text for a campaign whose position is missing.
                return "InApp_10.3.0_ViewBuilder filterNudges() :  " + inAppCampaign.getCampaignMeta().getCampaignId() + ": position: " + inAppCampaign.getCampaignMeta().getPosition() + " ";
            case 8:
                return "InApp_10.3.0_ViewBuilder filterNudges() : " + this.campaign.getCampaignMeta().getCampaignId() + ", mandatory parameter position is missing";
            case 9:
                return "InApp_10.3.0_ViewBuilder showSessionChangeInApp() : Suitable InApp " + this.campaign;
            default:
                return "InApp_10.3.0_ViewHandler buildAndShowInApp() : Could not create view for in-app campaign " + this.campaign.getCampaignMeta().getCampaignId() + ")";
        }
    }
}
