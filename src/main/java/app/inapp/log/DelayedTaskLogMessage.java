/*
 * Produces log text for cancelling one delayed in-app task. Kind 0 reports the attempt and any
 * other kind reports the success, and both end with the campaign id read from the data's payload
 * when invoke() runs.
 */
package app.inapp.log;

import com.moengage.inapp.internal.DelayedInAppData;
import com.moengage.inapp.internal.InAppController;

import kotlin.jvm.functions.Function0;

public final class DelayedTaskLogMessage implements Function0 {
    public final int type;
    /**
     * Must be non-null and have a non-null payload, because invoke() dereferences both to read the
     * campaign id.
     */
    public final DelayedInAppData data;

    public DelayedTaskLogMessage(InAppController controller, DelayedInAppData data, int type) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return "InApp_10.3.0_InAppController cancelScheduledCampaign(): Will try to cancel delayed in-app task for campaignId: " + this.data.getPayload().getCampaignId();
            default:
                return "InApp_10.3.0_InAppController cancelScheduledCampaign(): Successfully cancelled delayed in-app task for campaignId: " + this.data.getPayload().getCampaignId();
        }
    }
}
