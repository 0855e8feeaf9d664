/*
 * Defers building log text that appends a campaign map's string form to one of four fixed
 * prefixes, chosen by the kind set at construction. Only a reference to the map is kept and it is
 * rendered when invoke() runs, so the entries logged are the ones present at that moment.
 */
package app.inapp.log;

import com.moengage.inapp.internal.repository.InAppGlobalCache;
import com.moengage.trigger.evaluator.internal.CampaignHandler;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class CampaignMapLogMessage implements Function0 {
    /**
     * Kind 0 is the frequency-capping reset, 1 and 2 are trigger-evaluation success and failure,
     * and any other value is the visible-campaign listing.
     */
    public final int type;
    public final LinkedHashMap map;

    public CampaignMapLogMessage(CampaignHandler handler, LinkedHashMap map, int type) {
        this.type = type;
        this.map = map;
    }

    @Override
    public final Object invoke() {
        int type = this.type;
        LinkedHashMap map = this.map;
        switch (type) {
            case 0:
                return "InApp_10.3.0_FrequencyCappingDataUtils resetSessionFrequencyCappingStats(): updatedDeviceFcData: " + map;
            case 1:
                return "TriggerEvaluator_2.5.0_CampaignHandler onEventPerformed() : successfully evaluated campaign - " + map;
            case 2:
                return "TriggerEvaluator_2.5.0_CampaignHandler onEventPerformed() : Trigger Evaluation failed evaluated campaign - " + map;
            default:
                InAppGlobalCache cache = InAppGlobalCache.INSTANCE;
                return "InApp_10.3.0_InAppGlobalCache getAllVisibleInAppForInstance() : visible campaigns " + map;
        }
    }

    public CampaignMapLogMessage(LinkedHashMap map, int type) {
        this.type = type;
        this.map = map;
    }
}
