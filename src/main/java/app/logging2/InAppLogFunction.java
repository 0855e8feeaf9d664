/*
 * Maps an integer message type to a log string made from a fixed prefix and one caller-supplied
 * text value, deferring the formatting until invoke() runs. Both constructors set the same two
 * fields, taking their arguments in different orders. Cases 11, 12 and 20 to 24 call
 * formatWithSuffix with a trailing phrase as a third argument, and the rest call format with just
 * the prefix and value. Types 0 to 28 each have a case, and anything else falls to the
 * crash-handler message.
 */
package app.logging2;

import com.moengage.inapp.internal.InAppModuleManager;
import com.moengage.inapp.internal.UtilsKt;
import com.moengage.inapp.internal.model.enums.ScreenOrientation;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import unnamed.LogMessageFormatter;

public final class InAppLogFunction implements Function0 {
    /**
     * Not range-checked: 0 to 28 are matched explicitly, and every other value, negatives
     * included, takes the default branch.
     */
    public final int messageType;
    /**
     * Passed as is to the formatter in every branch, whichever message the type selects.
     */
    public final String text;

    /**
     * Type comes first here and value second, and the third argument is not stored in any field.
     */
    public InAppLogFunction(int type, String value, Object owner) {
        this.messageType = type;
        this.text = value;
    }

    /**
     * Sets the same fields as the three-argument form, with the value before the type.
     */
    public InAppLogFunction(String value, int type) {
        this.messageType = type;
        this.text = value;
    }

    @Override
    public final Object invoke() {
        // Both fields are copied into locals before the switch, so every branch reads the same
        // pair.
        int type = this.messageType;
        String value = this.text;
        switch (type) {
            case 0:
                return LogMessageFormatter.format("Core_SyncHandler scheduleBackgroundSyncIfRequired() : SyncType: ", value);
            case 1:
                return LogMessageFormatter.format("Core_SyncHandler scheduleAppCloseSync() : Sync Type - ", value);
            case 2:
                return LogMessageFormatter.format("Core_SyncHandler scheduleBackgroundSync() : Scheduling background sync, type: ", value);
            case 3:
                return LogMessageFormatter.format("Core_AnalyticsLocalRepositoryImpl getDeviceAttributeByName() : Attribute Name: ", value);
            case 4:
                return LogMessageFormatter.format("PushBase_9.7.0_ActionParser actionFromJson() : Not a supported action : ", value);
            case 5:
                return LogMessageFormatter.format("PushBase_9.7.0_LocalRepositoryImpl getCampaignPayloadForCampaignId() : ", value);
            case 6:
                return LogMessageFormatter.format("PushBase_9.7.0_LocalRepositoryImpl getTemplatePayload() : ", value);
            case 7:
                return LogMessageFormatter.format("PushBase_9.7.0_LocalRepositoryImpl getTemplatePayloadCursor() : ", value);
            case 8:
                return LogMessageFormatter.format("Core_UserAttributeHandler processUserUniqueId(): New User is identified with Id: ", value);
            case 9:
                return LogMessageFormatter.format("InApp_10.3.0_CampaignResponseHandler updateCampaignStateForControlGroup() : Campaign: ", value);
            case 10:
                return LogMessageFormatter.format("InApp_10.3.0_Evaluator canShowInAppOnActivity() : InApp blocked on screen: ", value);
            // Here the value is followed by a closing phrase passed as a third argument. Case 12
            // does the same with a different phrase, so 11 and 12 differ only after the value.
            case 11:
                return LogMessageFormatter.formatWithSuffix("InApp_10.3.0_Evaluator evaluateFrequencyCapping(): ", value, " failed all-campaigns frequency capping.");
            case 12:
                return LogMessageFormatter.formatWithSuffix("InApp_10.3.0_Evaluator evaluateFrequencyCapping(): ", value, " failed tags frequency capping.");
            case 13:
                return LogMessageFormatter.format("InApp_10.3.0_FrequencyCappingDataUtils fetchCurrentUserFrequencyDataAsJson(): Frequency capping data located, but no activity found for userId: ", value);
            // Cases 14 to 19 read InAppModuleManager.INSTANCE into a local before formatting, but
            // the returned text depends only on the value.
            case 14:
                InAppModuleManager moduleManager = InAppModuleManager.INSTANCE;
                return LogMessageFormatter.format("InApp_10.3.0_InAppModuleManager removeProcessingNudgeCampaignActivity() : campaignId: ", value);
            case 15:
                InAppModuleManager moduleManager2 = InAppModuleManager.INSTANCE;
                return LogMessageFormatter.format("InApp_10.3.0_InAppModuleManager clearNudgesCache() : Activity name: ", value);
            case 16:
                InAppModuleManager moduleManager3 = InAppModuleManager.INSTANCE;
                return LogMessageFormatter.format("InApp_10.3.0_InAppModuleManager onCreateActivity(): ", value);
            case 17:
                InAppModuleManager moduleManager4 = InAppModuleManager.INSTANCE;
                return LogMessageFormatter.format("InApp_10.3.0_InAppModuleManager getCurrentActivityName() : Activity Name: ", value);
            case 18:
                InAppModuleManager moduleManager5 = InAppModuleManager.INSTANCE;
                return LogMessageFormatter.format("InApp_10.3.0_InAppModuleManager onDestroyActivity(): ", value);
            // Returns exactly the same text as case 18, so types 18 and 19 cannot be told apart in
            // the log.
            case 19:
                InAppModuleManager moduleManager6 = InAppModuleManager.INSTANCE;
                return LogMessageFormatter.format("InApp_10.3.0_InAppModuleManager onDestroyActivity(): ", value);
            case 20:
                // Types 20 to 24 share one method prefix and differ only in the trailing phrase.
                // That phrase records whether a campaign came from cache or storage, was not
                // found, or was added to the list.
                return LogMessageFormatter.formatWithSuffix("InApp_10.3.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIDs() : ", value, " fetched from cache");
            case 21:
                return LogMessageFormatter.formatWithSuffix("InApp_10.3.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIDs() : ", value, " not available in cache, trying to fetch from storage");
            case 22:
                return LogMessageFormatter.formatWithSuffix("InApp_10.3.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIDs() : ", value, " fetched from storage");
            case 23:
                return LogMessageFormatter.formatWithSuffix("InApp_10.3.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIDs() : ", value, " not found");
            case 24:
                return LogMessageFormatter.formatWithSuffix("InApp_10.3.0_TriggeredInAppHandler getTriggerCampaignsForCampaignIDs() : adding ", value, " to list");
            // Reads the orientation map from UtilsKt, but the message is built only from the
            // value.
            case 25:
                Map<Integer, ScreenOrientation> map = UtilsKt.a;
                return LogMessageFormatter.format("InApp_10.3.0_Utils removeProcessingNudgeFromCache() : no activity found for campaignId: ", value);
            case 26:
                // No space follows the colon in this prefix, unlike most others.
                return LogMessageFormatter.format("InApp_10.3.0_ViewHandler removeAutoDismissRunnable() : Campaign-id:", value);
            case 27:
                return LogMessageFormatter.format("InApp_10.3.0_ViewHandler clearAutoDismissCacheForActivity() : will clear all auto dismiss runnable for ", value);
            case 28:
                return LogMessageFormatter.format("InApp_10.3.0_ViewHandler clearAutoDismissCacheForActivity() : removing auto dismiss runnable for Campaign-id: ", value);
            // Reached for any type outside 0 to 28, e.g. 29 or -1, and returns the crash-handler
            // prefix followed by the value.
            default:
                return LogMessageFormatter.format("Core_CrashExceptionHandler processException(): ", value);
        }
    }
}
