package app.dispatch2;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonObject;

// Builds a log message for a JSON object; the message is chosen by kind.
public final class JsonLogMessage implements Function0 {
    /**
     * Kind 0 is the one-argument default. Kind 1 logs v1 stats, and every other value logs the
     * device-level frequency message.
     */
    public final int kind;
    public final JsonObject json;

    public JsonLogMessage(JsonObject jsonObject) {
        this.kind = 0;
        this.json = jsonObject;
    }

    /**
     * The leading Object is ignored.
     */
    public JsonLogMessage(Object obj, JsonObject jsonObject, int i) {
        this.kind = i;
        this.json = jsonObject;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        JsonObject jsonObject = this.json;
        // The JSON is only concatenated, so null prints "null".
        switch (i) {
            case 0:
                return "hasCampaignPathChanged() : CurrentCampaignPath: " + jsonObject;
            case 1:
                return "InApp_10.3.0_DeliveryLogger writeStatsToStorage() : Recorded v1 Stats: " + jsonObject;
            default:
                return "InApp_10.3.0_InAppRepository syncDeviceLevelFrequencyData() : deviceLevelFrequencyData: " + jsonObject;
        }
    }
}
