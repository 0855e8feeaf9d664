/*
 * Maps an integer kind to a constant log message: invoke switches on kind and returns a string
 * literal, reading no state other than kind. Consecutive ranges of kinds cover push database
 * migration, push local repository operations, bundle and cursor marshalling, and user attribute
 * tracking checks. Any kind without its own case returns the last user attribute message.
 */
package app.messages;

import kotlin.jvm.functions.Function0;

public final class LogMessageSupplier implements Function0 {
    /**
     * Set once in the constructor and never range-checked; kinds 0 through 28 have their own
     * cases.
     */
    public final int kind;

    public LogMessageSupplier(Object owner, int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Every branch returns a literal, so repeated calls for the same kind return the same
        // interned string without building a new one.
        switch (this.kind) {
            case 0:
                // Kinds 0 to 4 cover the two table migrations: 0 and 3 report completion, 2
                // reports the start, and 1 and 4 end at the colon.
                return "PushBase_9.7.0_DatabaseMigrationHelper migrateCampaignListTable() : migration completed";
            case 1:
                return "PushBase_9.7.0_DatabaseMigrationHelper migrateCampaignListTable() : ";
            case 2:
                return "PushBase_9.7.0_DatabaseMigrationHelper migratePushRepostCampaignsTable() : will migrate data";
            case 3:
                return "PushBase_9.7.0_DatabaseMigrationHelper migratePushRepostCampaignsTable() : migration completed";
            case 4:
                return "PushBase_9.7.0_DatabaseMigrationHelper migratePushRepostCampaignsTable() : ";
            case 5:
                // Kinds 5 to 22 are repository messages; all but 22 end at the colon and trailing
                // space, and only 22 carries a full sentence.
                return "PushBase_9.7.0_LocalRepositoryImpl updateNotificationClick() : ";
            case 6:
                return "PushBase_9.7.0_LocalRepositoryImpl getLastCampaignWithNotificationId() : ";
            case 7:
                return "PushBase_9.7.0_LocalRepositoryImpl doesCampaignExists() : ";
            case 8:
                return "PushBase_9.7.0_LocalRepositoryImpl getTemplatePayload() : ";
            case 9:
                return "PushBase_9.7.0_LocalRepositoryImpl storeCampaign() : ";
            case 10:
                return "PushBase_9.7.0_LocalRepositoryImpl isLatestNotification() : ";
            case 11:
                return "PushBase_9.7.0_LocalRepositoryImpl getTemplatePayloadCursor() : ";
            case 12:
                return "PushBase_9.7.0_LocalRepositoryImpl getCampaignPayloadForCampaignId() : ";
            case 13:
                // Repeats kind 7; likewise 17 repeats 9 and 20 repeats 19, so each of those pairs
                // produces identical output.
                return "PushBase_9.7.0_LocalRepositoryImpl doesCampaignExists() : ";
            case 14:
                return "PushBase_9.7.0_LocalRepositoryImpl doesCampaignExistInInbox() : ";
            case 15:
                return "PushBase_9.7.0_LocalRepositoryImpl storeCampaignId() : ";
            case 16:
                return "PushBase_9.7.0_LocalRepositoryImpl getPushPermissionRequestCount() : ";
            case 17:
                return "PushBase_9.7.0_LocalRepositoryImpl storeCampaign() : ";
            case 18:
                return "PushBase_9.7.0_LocalRepositoryImpl updatePushPermissionRequestCount() : ";
            case 19:
                return "PushBase_9.7.0_LocalRepositoryImpl getCampaignPayloadsForActiveCampaigns() : ";
            case 20:
                return "PushBase_9.7.0_LocalRepositoryImpl getCampaignPayloadsForActiveCampaigns() : ";
            case 21:
                return "PushBase_9.7.0_LocalRepositoryImpl clearData() : ";
            case 22:
                return "PushBase_9.7.0_LocalRepositoryImpl updateNotificationClick() : Cannot update click, received time not present";
            case 23:
                // Kinds 23 to 26 are marshalling messages; 23 alone has no space before its colon.
                return "PushBase_9.7.0_MarshallingHelper cursorToTemplateCampaignEntity(): ";
            case 24:
                return "PushBase_9.7.0_MarshallingHelper templateBundleFromCursor() : ";
            case 25:
                return "PushBase_9.7.0_MarshallingHelper notificationBundleFromCursor() : ";
            case 26:
                return "PushBase_9.7.0_MarshallingHelper jsonToBundle() : ";
            case 27:
                // Kinds 27 and 28 and the default branch come from the user attribute handler
                // rather than the push code.
                return "Core_UserAttributeHandler trackUserAttribute() Cannot Track User Attribute with Empty Array Value";
            case 28:
                return "Core_UserAttributeHandler isAttributeTrackable(): Project Configuration is missing while tracking the attribute at the portfolio level";
            // Covers kind 29 and every other unlisted value, negative ones included; for example
            // kind 100 returns this unique id message.
            default:
                return "Core_UserAttributeHandler isAttributeTrackable(): unique id can't be tracked at portfolio level";
        }
    }
}
