/*
 * Turns a message id into an in-app storage, marshalling or link-table migration log string when
 * invoke() is called, which lets the caller defer building the text. The id fixed in the
 * constructor is the only state, and each call runs the same lookup. Ids 0 to 28 have their own
 * arms, and all others fall to the default text.
 */
package app.inapp.log2;

import kotlin.jvm.functions.Function0;

public final class InAppRepositoryLogMessage implements Function0 {
    /**
     * Chooses the returned string; set once and never changed.
     */
    public final int messageId;

    public InAppRepositoryLogMessage(Object owner, int messageId) {
        this.messageId = messageId;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Repeated texts exist under different ids, such as 3, 4 and 5, or 8 and 20, so equal
        // messages may come from different ids.
        switch (this.messageId) {
            case 0:
                return "InApp_10.3.0_LocalRepositoryImpl addOrUpdateInApp() : ";
            case 1:
                return "InApp_10.3.0_LocalRepositoryImpl getGeneralCampaigns() : ";
            case 2:
                return "InApp_10.3.0_LocalRepositoryImpl getAllCampaignIds() : ";
            case 3:
                return "InApp_10.3.0_LocalRepositoryImpl getBatchedData() : ";
            case 4:
                return "InApp_10.3.0_LocalRepositoryImpl getBatchedData() : ";
            case 5:
                return "InApp_10.3.0_LocalRepositoryImpl getBatchedData() : ";
            case 6:
                return "InApp_10.3.0_LocalRepositoryImpl getStats() : ";
            case 7:
                return "InApp_10.3.0_LocalRepositoryImpl getStats() : ";
            case 8:
                return "InApp_10.3.0_LocalRepositoryImpl selfHandledCampaigns() : ";
            case 9:
                return "InApp_10.3.0_LocalRepositoryImpl addTestInAppEvent(): ";
            case 10:
                return "InApp_10.3.0_LocalRepositoryImpl writeStats() : ";
            case 11:
                return "InApp_10.3.0_LocalRepositoryImpl getAllCampaigns() : ";
            case 12:
                return "InApp_10.3.0_LocalRepositoryImpl deleteAllCampaigns(): ";
            case 13:
                return "InApp_10.3.0_LocalRepositoryImpl deleteCampaignById(): ";
            case 14:
                return "InApp_10.3.0_LocalRepositoryImpl updateStateForCampaign() : ";
            case 15:
                return "InApp_10.3.0_LocalRepositoryImpl deleteTestInAppData(): Deleting Test InApp Data";
            case 16:
                return "InApp_10.3.0_LocalRepositoryImpl deleteTestInAppData(): ";
            case 17:
                return "InApp_10.3.0_LocalRepositoryImpl getCampaignById() : ";
            case 18:
                return "InApp_10.3.0_LocalRepositoryImpl campaignsEligibleForDeletion() : ";
            case 19:
                return "InApp_10.3.0_LocalRepositoryImpl getTriggerCampaigns() : ";
            case 20:
                return "InApp_10.3.0_LocalRepositoryImpl selfHandledCampaigns() : ";
            case 21:
                return "InApp_10.3.0_LocalRepositoryImpl deleteInteractionData() : Deleting datapoints";
            case 22:
                return "InApp_10.3.0_LocalRepositoryImpl deleteTestInAppEvents() : Deleting TestInApp Data Point Failed";
            case 23:
                return "InApp_10.3.0_LocalRepositoryImpl deleteInteractionData() : ";
            case 24:
                return "InApp_10.3.0_LocalRepositoryImpl clearTestInAppSession(): Clearing Test InApp Data";
            case 25:
                return "InApp_10.3.0_LocalRepositoryImpl clearTestInAppSession(): ";
            case 26:
                return "InApp_10.3.0_Marshaller testInAppDataPointFromCursor():";
            case 27:
                return "InApp_10.3.0_Marshaller batchDataFromCursor():";
            // Ids 28 and the default together give the started and completed pair for the
            // link-table migration.
            case 28:
                return "CAMPAIGNS_CORE_1.6.0_DatabaseMigrationHelper migrateUniversalLinkDataPointsTable(): started";
            // Every id outside 0 to 28, negatives included, lands here and gets the
            // migration-completed text.
            default:
                return "CAMPAIGNS_CORE_1.6.0_DatabaseMigrationHelper migrateUniversalLinkDataPointsTable(): completed";
        }
    }
}
