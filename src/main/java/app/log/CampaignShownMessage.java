/*
 * Builds log messages, only when invoke() runs, for the check of whether a push campaign was
 * already shown. Each instance fixes one message variant and holds the payload whose campaign id
 * is appended.
 */
package app.log;

import com.moengage.pushbase.internal.ConditionValidator;
import com.moengage.pushbase.model.BaseNotificationPayload;

import kotlin.jvm.functions.Function0;

public final class CampaignShownMessage implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;
    public final BaseNotificationPayload payload;

    public CampaignShownMessage(ConditionValidator conditionValidator, BaseNotificationPayload baseNotificationPayload, int type) {
        this.type = type;
        this.payload = baseNotificationPayload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Type 0 means the campaign is not shown yet, 1 means the check is starting, and any other
        // value means it was already shown. The payload is read only when invoke() runs, not at
        // construction.
        switch (this.type) {
            case 0:
                return "PushBase_9.7.0_ConditionValidator isCampaignAlreadyShown() : Campaign is not shown yet, will try to show, campaign-id: " + this.payload.getCampaignId();
            case 1:
                return "PushBase_9.7.0_ConditionValidator isCampaignAlreadyShown() : Checking if campaign is shown, campaign-id: " + this.payload.getCampaignId();
            default:
                return "PushBase_9.7.0_ConditionValidator isCampaignAlreadyShown() : Campaign already shown, ignoring. campaign-id: " + this.payload.getCampaignId();
        }
    }
}
