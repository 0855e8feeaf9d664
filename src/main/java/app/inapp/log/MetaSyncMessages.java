/*
 * Returns one of thirty fixed log strings chosen by kind, covering meta sync, Push-To-InApp and
 * triggered in-app steps. Invoke reads no state other than kind, so the result depends only on
 * that number and has no side effects. Kind is set once in a constructor and never changes.
 */
package app.inapp.log;

import kotlin.jvm.functions.Function0;

/** Fixed log message; {@code kind} selects one of the literals. */
public final class MetaSyncMessages implements Function0 {
    public final int kind;

    /**
     * The no-argument form fixes kind at 12. That case returns the short "shownInApp(): " text,
     * which lacks the class prefix the other messages carry.
     */
    public MetaSyncMessages() { kind = 12; }

    @Override public final Object invoke() {
        // Kinds 0 to 28 each have their own case. Kind 29, any larger value and any negative value
        // all reach the default onAppOpen message.
        switch (kind) {
            case 0: return "InApp_10.3.0_MetaSyncManager triggerPendingSync(): ";
            case 1: return "InApp_10.3.0_MetaSyncManager syncMeta(): Sync already in progress, adding to pendingImmediateSyncs";
            case 2: return "InApp_10.3.0_MetaSyncManager syncMeta() : will try syncing meta";
            case 3: return "InApp_10.3.0_MetaSyncManager resetMetaSyncStatus() : Reset InApp Meta sync status";
            case 4: return "InApp_10.3.0_MetaSyncManager fetchUserIdentitiesAndSyncMeta():";
            case 5: return "InApp_10.3.0_PushToInAppEventTriggerHandler handlePushToInAppCampaignBatch() : no eligible Push-To-InApp remains after filtering";
            case 6: return "InApp_10.3.0_PushToInAppEventTriggerHandler getCampaignsToDismissForIncoming() : ";
            case 7: return "InApp_10.3.0_PushToInAppEventTriggerHandler updateActivePushToInAppOnLifecycle() : ";
            case 8: return "InApp_10.3.0_PushToInAppEventTriggerHandler handlePushToInAppCampaignBatch() : ";
            case 9: return "InApp_10.3.0_PushToInAppEventTriggerHandler handlePushToInAppCampaignBatch() : no Push-To-InApp campaigns in cache";
            case 10: return "InApp_10.3.0_PushToInAppHandler shownInApp() : ";
            case 11: return "InApp_10.3.0_PushToInAppHandler shownInApp(): Push Payload moe_cid_attr Attribute Not found ";
            case 12: return "shownInApp(): ";
            case 13: return "InApp_10.3.0_PushToInAppHandler getTestInAppDataFromPushPayload() : New TestInApp Meta";
            case 14: return "InApp_10.3.0_PushToInAppHandler getTestInAppDataFromPushPayload() : Legacy meta";
            case 15: return "InApp_10.3.0_TriggeredInAppHandler onSdkInitialised() : ";
            case 16: return "InApp_10.3.0_TriggeredInAppHandler processPendingEventsIfAny() : processing pending trigger events";
            case 17: return "InApp_10.3.0_TriggeredInAppHandler processPendingEventsIfAny() : ";
            case 18: return "InApp_10.3.0_TriggeredInAppHandler deleteData() : ";
            // Cases 18 and 19 return identical text, as do 26 and 27 and also 17 and 20's siblings
            // by class. Which one a caller picks changes nothing in the output.
            case 19: return "InApp_10.3.0_TriggeredInAppHandler deleteData() : ";
            case 20: return "InApp_10.3.0_TriggeredInAppHandler showTriggeredInAppIfPossible() : ";
            case 21: return "InApp_10.3.0_TriggeredInAppHandler onCampaignEvaluationSuccess() : Module not enabled, not processing further";
            case 22: return "InApp_10.3.0_TriggeredInAppHandler onSdkInitialised() : SDK initialisation already processed";
            case 23: return "InApp_10.3.0_TriggeredInAppHandler onCampaignEvaluationSuccess() : User not on app, logging failure.";
            case 24: return "InApp_10.3.0_TriggeredInAppHandler onCampaignEvaluationSuccess() : InApp meta not synced, adding campaigns to pending list";
            case 25: return "InApp_10.3.0_TriggeredInAppHandler onCampaignEvaluationSuccess() : ";
            case 26: return "InApp_10.3.0_TriggeredInAppHandler onMetaSyncCompleted() : ";
            case 27: return "InApp_10.3.0_TriggeredInAppHandler onMetaSyncCompleted() : ";
            case 28: return "InApp_10.3.0_TriggeredInAppHandler onAppOpen() : ";
            default: return "InApp_10.3.0_TriggeredInAppHandler onAppOpen() : will try to process sdk initialisation";
        }
    }

    /**
     * Kind is stored without a range check, so an out-of-range value is accepted here and only
     * resolved by the default branch in invoke.
     */
    public MetaSyncMessages(final Object owner, final int kind) {
        this.kind = kind;
    }
}
