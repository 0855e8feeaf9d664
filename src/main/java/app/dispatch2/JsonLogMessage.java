/*
 * Wraps a JSON object with a kind number and, when invoke is called, returns one of three log
 * strings that embed the object's text.
 */
package app.dispatch2;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonObject;

// Builds a log message for a JSON object; the message is chosen by kind.
public final class JsonLogMessage implements Function0 {
    public final int kind;
    public final JsonObject json;

    /**
     * The single-argument form always selects kind 0.
     */
    public JsonLogMessage(JsonObject jsonObject) {
        this.kind = 0;
        this.json = jsonObject;
    }

    public JsonLogMessage(Object owner, JsonObject jsonObject, int kind) {
        this.kind = kind;
        this.json = jsonObject;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 1 have their own texts; every other value goes to the default. Each branch
        // only concatenates the object, so a null object prints as null.
        switch (this.kind) {
            case 0:
                return "hasCampaignPathChanged() : CurrentCampaignPath: " + this.json;
            case 1:
                return "InApp_10.3.0_DeliveryLogger writeStatsToStorage() : Recorded v1 Stats: " + this.json;
            default:
                return "InApp_10.3.0_InAppRepository syncDeviceLevelFrequencyData() : deviceLevelFrequencyData: " + this.json;
        }
    }
}
