/*
 * Builds one log line for a nudge campaign, capturing three booleans at construction next to the
 * campaign. The flags are copied into final fields, so the text shows their values when the object
 * was made, even if invoke() runs later.
 */
package app.inapp.log;

import com.moengage.inapp.internal.ViewBuilder;
import com.moengage.inapp.internal.model.meta.InAppCampaign;

import kotlin.jvm.functions.Function0;

public final class NudgeStateLog implements Function0 {
    public final InAppCampaign campaign;
    public final boolean isNudgePositionProcessing;
    public final boolean isCampaignVisible;
    public final boolean isEligible;

    public NudgeStateLog(ViewBuilder viewBuilder, InAppCampaign inAppCampaign, boolean isNudgePositionProcessing, boolean isCampaignVisible, boolean isEligible) {
        this.campaign = inAppCampaign;
        this.isNudgePositionProcessing = isNudgePositionProcessing;
        this.isCampaignVisible = isCampaignVisible;
        this.isEligible = isEligible;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Only the campaign id is read at invoke() time, so a null campaign or null campaign meta
        // throws here.
        return "InApp_10.3.0_ViewBuilder showNudgeInApp() :  " + this.campaign.getCampaignMeta().getCampaignId() + " isNudgePositionProcessing: " + this.isNudgePositionProcessing + " isCampaignVisible: " + this.isCampaignVisible + " is eligible? " + this.isEligible;
    }
}
