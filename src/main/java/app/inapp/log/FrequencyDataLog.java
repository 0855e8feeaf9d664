/*
 * Formats log lines that print a map next to a string key. They cover evaluator frequency-capping
 * stats, device-level frequency data after a payload fetch, and segment user-attribute tracking.
 * The message is fixed by which of the three constructors runs, not by an index argument.
 */
package app.inapp.log;

import com.moengage.core.internal.integrations.segment.SegmentIntegrationHelper;
import com.moengage.inapp.internal.Evaluator;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class FrequencyDataLog implements Function0 {
    // Selects which log message invoke() returns; fixed by the constructor used.
    public final int logIndex;
    public final Map data;
    public final String key;

    /**
     * The constructor overload sets the index. The one taking an Evaluator gives 0, the owner-free
     * one gives 1, and the one taking a SegmentIntegrationHelper, with map before string, gives 2.
     */
    public FrequencyDataLog(Evaluator evaluator, String str, Map map) {
        this.logIndex = 0;
        this.key = str;
        this.data = map;
    }

    public FrequencyDataLog(String str, Map map) {
        this.logIndex = 1;
        this.key = str;
        this.data = map;
    }

    public FrequencyDataLog(SegmentIntegrationHelper segmentIntegrationHelper, Map map, String str) {
        this.logIndex = 2;
        this.data = map;
        this.key = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The map and key are appended through string concatenation, so the map's toString() is
        // printed, and a null map or key shows as "null" rather than throwing.
        switch (this.logIndex) {
            case 0:
                return "InApp_10.3.0_Evaluator evaluateFrequencyCapping() for campaign: " + this.key + ", currentFrequencyDataStats: " + this.data;
            case 1:
                return "InApp_10.3.0_FrequencyCappingDataUtils updateDeviceLevelFrequencyDataOnPayloadFetch(): updatedDeviceFcData for " + this.key + ": " + this.data;
            default:
                return "Core_SegmentIntegrationHelper trackUserAttributes() : user attributes " + this.data + ", workspaceId: " + this.key;
        }
    }
}
