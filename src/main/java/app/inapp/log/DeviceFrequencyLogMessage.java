/*
 * Lazily renders device-level frequency-capping data into one of three log texts chosen by kind: 0
 * for an update, 1 for stored data being read, and any other value for an update with sync.
 */
package app.inapp.log;

import com.moengage.inapp.internal.model.frequencycapping.DeviceLevelFrequencyData;

import kotlin.jvm.functions.Function0;

public final class DeviceFrequencyLogMessage implements Function0 {
    public final int type;
    /**
     * Appended by string concatenation, so a null value prints as the word null instead of
     * failing.
     */
    public final DeviceLevelFrequencyData data;

    public DeviceFrequencyLogMessage(DeviceLevelFrequencyData data, int type) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return "InApp_10.3.0_FrequencyCappingDataUtils updateDeviceLevelFrequencyData(): updatedDeviceLevelFrequencyData: " + data;
            case 1:
                return "InApp_10.3.0_FrequencyCappingDataUtils fetchCurrentUserFrequencyDataAsJson(): storedData: " + data;
            default:
                return "InApp_10.3.0_FrequencyCappingDataUtils updateAndSyncDeviceLevelFrequencyData(): updating device level fc stats: " + data;
        }
    }
}
