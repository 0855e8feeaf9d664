/*
 * Wraps a JSON object in a no-argument Kotlin function that builds a log message on demand: invoke
 * puts one of seven fixed labels, chosen by the kind code, in front of the object's text, so the
 * concatenation happens only when a caller invokes it.
 */
package app.integration;

import com.moengage.core.internal.integrations.MoEIntegrationHelper;
import com.moengage.core.internal.utils.ExtensionsKt;

import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

public final class IntegrationLogSupplier implements Function0 {
    public final int kind;
    public final JSONObject json;

    /**
     * The one-argument form fixes kind to 6, which lands in the default branch and yields the
     * trackEvent attributes message.
     */
    public IntegrationLogSupplier(JSONObject jSONObject) {
        this.kind = 6;
        this.json = jSONObject;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        JSONObject jSONObject = this.json;
        switch (this.kind) {
            case 0:
                // Only kind 0 passes the object through ExtensionsKt.formattedString; the other
                // kinds use string concatenation, so a null object prints as "null" there.
                return "Core_RemoteConfigHandler loadConfig() : Stored Config: " + ExtensionsKt.formattedString(jSONObject);
            case 1:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildTriggerCondition() : primaryCondition = " + jSONObject;
            case 2:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildTriggerCondition() : built condition " + jSONObject;
            case 3:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildCampaignTriggeredPath() : trigger = " + jSONObject;
            case 4:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildPrimaryTriggeredPath() : trigger = " + jSONObject;
            case 5:
                return "TriggerEvaluator_2.5.0_CampaignPathManager buildSecondaryTriggeredPath() : trigger = " + jSONObject;
            // Any kind outside 0 to 5, such as 6 or -1, reaches this branch.
            default:
                {
                    MoEIntegrationHelper.Companion companion = MoEIntegrationHelper.Companion_2;
                    return "Core_MoEIntegrationHelper trackEvent() : Attributes: " + jSONObject;
                }
        }
    }

    /**
     * The first argument is ignored; only the JSON object and the kind are kept.
     */
    public IntegrationLogSupplier(Object obj, JSONObject jSONObject, int i) {
        this.kind = i;
        this.json = jSONObject;
    }
}
