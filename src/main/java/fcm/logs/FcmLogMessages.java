/*
 * Returns one message string per index when invoked as a Kotlin Function0, covering key-value
 * store, database migration, FCM token and push permission texts. Most cases are constants, but 12
 * to 19 are built at call time: each passes the field a of the shared
 * TokenRegistrationHandler.INSTANCE, a fixed suffix and a new StringBuilder to
 * StringConcat.concat. Two constructors exist and both set only the index.
 */
package fcm.logs;

import com.moengage.firebase.internal.TokenRegistrationHandler;

import kotlin.jvm.functions.Function0;

public final class FcmLogMessages implements Function0 {
    // selects which log message invoke() returns
    public final int index;

    /**
     * The first argument is kept in no field, so this gives the same result as the one-argument
     * constructor for the same index.
     */
    public FcmLogMessages(Object obj, int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Some indexes return equal text, namely 7 and 8, 14 and 17, 15 and 16; editing one of a
        // pair leaves the other unchanged.
        switch (this.index) {
            case 0:
                return "Core_DatabaseMigrationHelper migrateAttributeCacheTable() : migration completed";
            case 1:
                return "Core_DatabaseMigrationHelper migrateAttributeCacheTable() : Closing cursor";
            case 2:
                return "Core_DatabaseMigrationHelper migrateAttributeCacheTable() : ";
            case 3:
                return "Core_KeyValueStore get() : ";
            case 4:
                return "Core_KeyValueStore put() : ";
            case 5:
                return "Core_KeyValueStore update() : ";
            case 6:
                return "Core_KeyValueStore insert() : ";
            case 7:
                return "FCM_8.4.0_FcmController processToken() : ";
            case 8:
                return "FCM_8.4.0_FcmController processToken() : ";
            case 9:
                return "FcmUtils fetchPushToken() : Will try to fetch push token.";
            case 10:
                return "FcmUtils fetchPushToken() : ";
            case 11:
                return "FCM_8.4.0_NotifyHelper notifyNonMoEngagePush() : ";
            case 12:
                // INSTANCE.a is read each time invoke() runs, not at construction, so the text
                // follows whatever that field holds at the moment of the call.
                return unnamed.StringConcat.concat(TokenRegistrationHandler.INSTANCE.a, " run() : Will attempt to register for token", new StringBuilder());
            case 13:
                return unnamed.StringConcat.concat(TokenRegistrationHandler.INSTANCE.a, " registerForPush() : Will try to register for push", new StringBuilder());
            case 14:
                return unnamed.StringConcat.concat(TokenRegistrationHandler.INSTANCE.a, " registerForPush() : ", new StringBuilder());
            case 15:
                return unnamed.StringConcat.concat(TokenRegistrationHandler.INSTANCE.a, " cancelTokenRegistrationRetry() : ", new StringBuilder());
            case 16:
                return unnamed.StringConcat.concat(TokenRegistrationHandler.INSTANCE.a, " cancelTokenRegistrationRetry() : ", new StringBuilder());
            case 17:
                return unnamed.StringConcat.concat(TokenRegistrationHandler.INSTANCE.a, " registerForPush() : ", new StringBuilder());
            case 18:
                return unnamed.StringConcat.concat(TokenRegistrationHandler.INSTANCE.a, " scheduleTokenRegistrationRetry() : ", new StringBuilder());
            case 19:
                return unnamed.StringConcat.concat(TokenRegistrationHandler.INSTANCE.a, " processTokenRegistrationResult() : Task<InstanceIdResult> failed. ", new StringBuilder());
            case 20:
                return "PushBase_9.7.0_PermissionHandler updateNotificationPermission() : ";
            case 21:
                return "PushBase_9.7.0_PermissionHandler updatePermissionStateIfRequired(): Updating state.";
            case 22:
                return "PushBase_9.7.0_PermissionHandler updatePermissionStateIfRequired() : ";
            case 23:
                return "PushBase_9.7.0_PermissionHandler trackNotificationStatusChangeEvent(): ";
            case 24:
                return "PushBase_9.7.0_PermissionHandler trackNotificationStatusChangeEvent(): Tracking permission change event.";
            case 25:
                return "PushBase_9.7.0_PermissionHandler trackNotificationStatusChangeEvent() : ";
            case 26:
                return "PushBase_9.7.0_PermissionHandler onPermissionGranted() : ";
            case 27:
                return "PushBase_9.7.0_PermissionHandler onPermissionDenied() : ";
            case 28:
                return "PushBase_9.7.0_PermissionHandler notifyListeners() : ";
            // Reached by 29 and any value outside 0 to 28, negatives included.
            default:
                return "PushBase_9.7.0_PermissionHandler updatePermissionStateAcrossInstances() : ";
        }
    }

    /**
     * For callers with no owner object; behaves the same as the two-argument form.
     */
    public FcmLogMessages(int i) {
        this.index = i;
    }
}
