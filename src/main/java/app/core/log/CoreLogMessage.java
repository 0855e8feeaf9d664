/*
 * Maps a numeric message id to a log string on demand, through Function0.invoke(), for segment
 * tracking, SDK blocker state, in-app table migration and in-app storage messages. The id is
 * stored once in the constructor and read only by invoke(). Most ids return from inside the
 * switch. Ids 17 and 18 break out and share the return after it, and the default arm covers all
 * other unlisted ids.
 */
package app.core.log;

import com.moengage.core.internal.state.SdkOperationBlockerManager;

import kotlin.jvm.functions.Function0;

public final class CoreLogMessage implements Function0 {
    /**
     * The sole input to invoke(); nothing changes it after construction.
     */
    public final int messageId;

    public CoreLogMessage(Object obj, int i) {
        this.messageId = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Ids 3 to 9 first copy the Companion reference into a local; the string each of them
        // returns does not depend on that local.
        switch (this.messageId) {
            case 0:
                return "Core_SegmentTrackingHandler trackUserAttribute() : ";
            case 1:
                return "Core_SegmentTrackingHandler trackSegmentId() : ";
            case 2:
                return "Core_SegmentTrackingHandler trackEvent() : ";
            case 3:
                SdkOperationBlockerManager.Companion companion = SdkOperationBlockerManager.Companion;
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlockers() : ";
            // Ids 4 to 9 come in pairs of opposite states (active or suspended, enabled or
            // disabled, valid or invalid), so a caller picks the id that matches what it found.
            case 4:
                SdkOperationBlockerManager.Companion companion2 = SdkOperationBlockerManager.Companion;
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : Account is active.";
            case 5:
                SdkOperationBlockerManager.Companion companion3 = SdkOperationBlockerManager.Companion;
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : Account is suspended.";
            case 6:
                SdkOperationBlockerManager.Companion companion4 = SdkOperationBlockerManager.Companion;
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : SDK is enabled.";
            case 7:
                SdkOperationBlockerManager.Companion companion5 = SdkOperationBlockerManager.Companion;
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : SDK is disabled.";
            case 8:
                SdkOperationBlockerManager.Companion companion6 = SdkOperationBlockerManager.Companion;
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : User state context is valid.";
            case 9:
                SdkOperationBlockerManager.Companion companion7 = SdkOperationBlockerManager.Companion;
                return "Core_SdkOperationBlockerManager evaluateAndUpdateInstanceStateBlocker() : User state context is invalid.";
            // Ids 10 to 15 give start, completion and bare-prefix texts for two table migrations,
            // three ids per table.
            case 10:
                return "InApp_10.3.0_DatabaseMigrationHelper migrateInAppV3Table() : will migrate data";
            case 11:
                return "InApp_10.3.0_DatabaseMigrationHelper migrateInAppV3Table() : migration completed";
            case 12:
                return "InApp_10.3.0_DatabaseMigrationHelper migrateInAppV3Table() : ";
            case 13:
                return "InApp_10.3.0_DatabaseMigrationHelper migrateInAppStatsTable() : will migrate data";
            case 14:
                return "InApp_10.3.0_DatabaseMigrationHelper migrateInAppStatsTable() : migration completed";
            case 15:
                return "InApp_10.3.0_DatabaseMigrationHelper migrateInAppStatsTable() : ";
            case 16:
                return "InApp_10.3.0_LocalRepositoryImpl deleteStatById() : ";
            // Ids 17 and 18 leave the switch with break instead of returning, so control reaches
            // the return below the switch; for example id 18 yields the getStoredCampaigns() text.
            case 17:
                break;
            case 18:
                break;
            case 19:
                return "InApp_10.3.0_LocalRepositoryImpl markAllCampaignsInActive(): ";
            case 20:
                return "InApp_10.3.0_LocalRepositoryImpl markAllCampaignsInActive() : ";
            case 21:
                return "InApp_10.3.0_LocalRepositoryImpl getPushPermissionRequestCount() : ";
            case 22:
                return "InApp_10.3.0_LocalRepositoryImpl getDataPoints() : Empty Cursor";
            case 23:
                return "InApp_10.3.0_LocalRepositoryImpl getTestInAppDataPoints() : ";
            case 24:
                return "InApp_10.3.0_LocalRepositoryImpl getSessionTriggeredCampaigns() : ";
            case 25:
                return "InApp_10.3.0_LocalRepositoryImpl writeStats(): will write in-app stats to storage.";
            case 26:
                return "InApp_10.3.0_LocalRepositoryImpl updateStateForCampaign() : ";
            case 27:
                return "InApp_10.3.0_LocalRepositoryImpl deleteExpiredCampaignsFromDb() :";
            case 28:
                return "InApp_10.3.0_LocalRepositoryImpl deleteExpiredCampaigns() : ";
            // Returns directly, so ids of 29 and above, and negative ids, never reach the
            // statement after the switch.
            default:
                return "InApp_10.3.0_LocalRepositoryImpl getAllActiveCampaigns() : ";
        }
        // Only ids 17 and 18 get here, because every other path returns inside the switch.
        return "InApp_10.3.0_LocalRepositoryImpl getStoredCampaigns() : ";
    }
}
