/*
 * Holds fixed log messages for in-app eligibility checks, frequency-capping data handling, data
 * sync and session start, chosen by an index set at construction. No message reads runtime state,
 * so invoke() returns the same string for a given index every time. Several entries are bare
 * method prefixes ending in ": " because the class stores nothing to append after them.
 */
package app.inapp.log;

import kotlin.jvm.functions.Function0;

public final class FrequencyCheckLog implements Function0 {
    // Selects which log message invoke() returns.
    public final int logIndex;

    /**
     * The index is not range-checked. Any value outside 0 to 28 selects the
     * removeContextBasedInAppsIfRequired() text.
     */
    public FrequencyCheckLog(int logIndex) {
        this.logIndex = logIndex;
    }

    /**
     * owner is ignored; this behaves exactly like the int-only constructor.
     */
    public FrequencyCheckLog(Object owner, int logIndex) {
        this.logIndex = logIndex;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indices 0 to 15 are evaluator messages, 16 to 26 frequency-capping data messages, and 27
        // and up are controller and session texts. For example, 9 gives the all-campaigns
        // check-passed line, while 29, 100 or -1 all give the default.
        switch (this.logIndex) {
            case 0:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Campaign expiry check passed.";
            case 1:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Show only in screen check has passed";
            case 2:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay(): Context check has passed.";
            case 3:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay(): Max count check passed.";
            case 4:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Web-view cannot be used, either does not exist or is disabled. Cannot render HTML Campaign";
            case 5:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay(): Minimum delay between same campaign check passed.";
            case 6:
                // Case 6 ends with "for " and names no campaign, because this class holds only the
                // index.
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay(): ignoreGlobalFrequencyCapping and ignoreFrequencyCappingCount is true, will not update FC count for ";
            case 7:
                return "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Max nudges display on screen check passed";
            case 8:
                // Indices 8 and 15 share the null-activity wording for the single-campaign and
                // all-campaigns scans. Only the method name in the text tells them apart.
                return "InApp_10.3.0_Evaluator getEligibleCampaignFromList() : Activity name is null cannot process campaigns";
            case 9:
                return "InApp_10.3.0_Evaluator evaluateAllCampaignsFrequencyCapping(): All Campaigns Frequency Capping check passed";
            case 10:
                return "InApp_10.3.0_Evaluator evaluateScreenLoadFrequencyCapping(): Screen Load Frequency Capping check passed";
            case 11:
                return "InApp_10.3.0_Evaluator evaluateAnyTagsFrequencyCapping(): Any Tags Frequency Capping check passed";
            case 12:
                return "InApp_10.3.0_Evaluator evaluateSessionStartFrequencyCapping() : Session Start Frequency Capping check passed";
            case 13:
                return "InApp_10.3.0_Evaluator evaluateAllTagsFrequencyCapping(): All Tags  Frequency Capping check passed";
            case 14:
                return "InApp_10.3.0_Evaluator evaluateCustomEventFrequencyCapping() : Custom Event Frequency Capping check passed";
            case 15:
                return "InApp_10.3.0_Evaluator getAllEligibleCampaignsFromList() : Activity name is null cannot process campaigns";
            case 16:
                // Cases 16, 20, 25, 27, 28 and the default carry only a method prefix ending in ":
                // " with no detail after it.
                return "InApp_10.3.0_FrequencyCappingDataUtils updateDeviceLevelFrequencyData(): ";
            case 17:
                return "InApp_10.3.0_FrequencyCappingDataUtils fetchCurrentUserFrequencyDataAsJson() : No stored frequency capping data found. Returning empty payload.";
            case 18:
                return "InApp_10.3.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData(): Frequency capping settings disabled";
            case 19:
                return "InApp_10.3.0_FrequencyCappingDataUtils storeDeviceLevelFrequencyDataOnPayloadFetch(): frequency data is outdated. Not updating";
            case 20:
                return "InApp_10.3.0_FrequencyCappingDataUtils storeDeviceLevelFrequencyDataOnPayloadFetch(): ";
            case 21:
                return "InApp_10.3.0_FrequencyCappingDataUtils getFrequencyDataStats(): Device level frequency data is null";
            case 22:
                return "InApp_10.3.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData(): Frequency capping settings disabled or no data to sync, aborting sync";
            case 23:
                return "InApp_10.3.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData(): cancelling the pending work and triggering immediate sync ";
            case 24:
                return "InApp_10.3.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData(): no pending data to sync";
            case 25:
                return "InApp_10.3.0_FrequencyCappingDataUtils syncDeviceLevelFrequencyData(): ";
            case 26:
                return "InApp_10.3.0_FrequencyCappingDataUtils updateAndSyncDeviceLevelFrequencyData(): Frequency capping settings not enabled, aborting update";
            case 27:
                return "InApp_10.3.0_InAppController syncData() : ";
            case 28:
                // Case 28 is the only message without the InApp_ module prefix.
                return "startNewSession() : ";
            default:
                return "InApp_10.3.0_InAppController removeContextBasedInAppsIfRequired() : ";
        }
    }
}
