/*
 * Returns one constant log message chosen by the integer kind given at construction. The kind is
 * the only state, so the same kind always gives the same String, and no argument or instance data
 * is ever mixed in. Values 0 to 28 each map to a fixed literal, and any other value, including
 * negatives, returns the text of the default branch.
 */
package app.supplier;

import com.moengage.inapp.internal.testinapp.TestInAppEventHelper;

import kotlin.jvm.functions.Function0;

/**
 * Both constructors do the same job; the two-argument one only accepts an extra leading argument
 * that it never uses.
 */
public final class MessageSupplier implements Function0 {
    /**
     * Fixed after construction, so one instance always yields one message.
     */
    public final int kind;

    public MessageSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each branch returns a literal that is ready as is; none formats or appends any runtime
        // value.
        switch (kind) {
            case 0:
                // Kinds 0 to 3 name encrypted preference operations and end with ": " but carry no
                // detail of their own.
                return "Core_EncryptedSharedPreferenceImpl putBoolean(): ";
            case 1:
                return "Core_EncryptedSharedPreferenceImpl putLong(): ";
            case 2:
                return "Core_EncryptedSharedPreferenceImpl putStringSet(): ";
            case 3:
                return "Core_EncryptedSharedPreferenceImpl getString(): ";
            case 4:
                TestInAppEventHelper helper = TestInAppEventHelper.INSTANCE;
                // Kinds 4 to 11 belong to the test in-app event helper; the helper singleton read
                // before each return has no effect on the text.
                return "InApp_10.3.0_TestInAppEventHelper trackTestInAppEvent(): Test InApp Session is not active, Ignoring the event";
            case 5:
                helper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper trackActivityLaunchEvent(): Meta sync is pending, Updating Test InAppCache";
            case 6:
                helper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper trackActivityLaunchEvent(): Activity Launched";
            case 7:
                helper = TestInAppEventHelper.INSTANCE;
                // Kind 7 ends with a bare colon, unlike the kinds 8 to 11 that follow, which end
                // with ": ".
                return "InApp_10.3.0_TestInAppEventHelper trackActivityLaunchEvent():";
            case 8:
                helper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper trackSessionChangedEvent(): ";
            case 9:
                helper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper onTriggerEvaluationFailed(): ";
            case 10:
                helper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper onCampaignEvaluationSuccess(): ";
            case 11:
                helper = TestInAppEventHelper.INSTANCE;
                return "InApp_10.3.0_TestInAppEventHelper trackShowInAppCalledEvent(): ";
            case 12:
                // Kinds 12 to 19 give messages for the test in-app event processor, covering a
                // missing session, termination in progress, missing campaign meta, unsupported
                // campaign type and expiry.
                return "InApp_10.3.0_TestInAppEventProcessor processPendingTestInAppEvents() : Processing Pending Test InApp Events";
            case 13:
                return "InApp_10.3.0_TestInAppEventProcessor trackTestInAppEvent(): ";
            case 14:
                return "InApp_10.3.0_TestInAppEventProcessor trackTestInAppEvent() : Track test InApp event if required";
            case 15:
                return "InApp_10.3.0_TestInAppEventProcessor processTestInAppEvent(): Test InApp Session Not found, returning";
            case 16:
                return "InApp_10.3.0_TestInAppEventProcessor processTestInAppEvent(): Session Termination in Progress, Adding Event to Cache";
            case 17:
                return "InApp_10.3.0_TestInAppEventProcessor processTestInAppEvent(): TestInAppCampaign Meta Not found, adding it to cache";
            case 18:
                return "InApp_10.3.0_TestInAppEventProcessor processTestInAppEvent(): TestInAppEvent cannot be tracked for campaign type";
            case 19:
                return "InApp_10.3.0_TestInAppEventProcessor processTestInAppEvent(): TestInApp Session is Expired, Returning. ";
            case 20:
                // Kinds 20 to 24 and 28 name test in-app helper steps for batching, syncing and
                // writing events.
                return "InApp_10.3.0_TestInAppHelper batchAndSyncData(): Batch and Sync Test InApp Data";
            case 21:
                return "InApp_10.3.0_TestInAppHelper syncAndTerminateSession(): ";
            case 22:
                return "InApp_10.3.0_TestInAppHelper writeEventsToStorage() : Writing Events to Storage";
            case 23:
                return "InApp_10.3.0_TestInAppHelper writeEventsToStorage(): ";
            case 24:
                return "InApp_10.3.0_TestInAppHelper createAndSaveBatches() : Create batches for TestInApp Data";
            case 25:
                // Kinds 25 to 27 start straight with the method name and have no module prefix,
                // unlike most other kinds.
                return "createAndSaveBatches() : Test InApp Meta is Null";
            case 26:
                return "createAndSaveBatches() : No events and campaign path not changed, returning";
            case 27:
                return "createAndSaveBatches() : No events but campaign path changed, create batch";
            case 28:
                return "InApp_10.3.0_TestInAppHelper createAndSaveBatches() : Error writing batch";
            // Reached for kind 29 and above, and for any negative kind.
            default:
                return "InApp_10.3.0_TestInAppHelper writeEventsToStorage() : TestInApp Session Termination in Progress,Returning";
        }
    }

    /**
     * The first parameter is ignored; this gives the same result as the one-argument constructor
     * with the same kind.
     */
    public MessageSupplier(Object unused, int kind) {
        this.kind = kind;
    }
}
