/*
 * Mostly supplies constant log strings for the notification handler, the push helper and the push
 * processor. A type code fixed at construction chooses the string, which is produced only when
 * invoke() runs. Code 7 is the exception: it creates and returns a new push cache object instead
 * of a string, and the no-argument constructor selects exactly that code. Callers therefore must
 * not assume invoke() returns a String, because the result type depends on the code.
 */
package app.log;

import com.moengage.pushbase.internal.PushBaseInstanceProvider;
import com.moengage.pushbase.internal.PushHelper;
import com.moengage.pushbase.internal.repository.PushBaseCache;

import kotlin.jvm.functions.Function0;

public final class PushLogMessage implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;

    /**
     * Delegates with type 7, so invoke() on an instance built this way returns a fresh
     * PushBaseCache on every call rather than a message. Two calls give two distinct objects.
     */
    public PushLogMessage() {
        this(null, 7);
    }

    /**
     * Only the type code is stored; the owner argument does not affect the output.
     */
    public PushLogMessage(Object owner, int type) {
        this.type = type;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Codes 0 to 6 describe the notification handler, 8 to 27 the push helper, and 28 and the
        // default the push processor. Any code outside 0 to 28 returns the sync message.
        switch (this.type) {
            case 0:
                return "PushBase_9.7.0_NotificationHandler processServerDrivenConfig() : Processing server driven config";
            case 1:
                return "PushBase_9.7.0_NotificationHandler removeExistingNotificationFromDrawerIfAny() : ";
            case 2:
                return "PushBase_9.7.0_NotificationHandler onNotificationClick() : SDK processing notification click";
            case 3:
                return "PushBase_9.7.0_NotificationHandler onNotificationClick() : ";
            case 4:
                return "PushBase_9.7.0_NotificationHandler handleNotification() : Will process notification payload.";
            case 5:
                return "PushBase_9.7.0_NotificationHandler handleNotification() : Posting Notification Update as silent";
            case 6:
                return "PushBase_9.7.0_NotificationHandler handleNotification() : ";
            case 7:
                // The cache is built directly with new, not taken from the provider.
                PushBaseInstanceProvider pushBaseInstanceProvider = PushBaseInstanceProvider.INSTANCE;
                return new PushBaseCache();
            // Each case from here on is wrapped in braces, so the same local name can be declared
            // again without clashing, because switch cases otherwise share one scope.
            case 8: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper handlePushPayload() : ";
            }
            case 9: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper navigateToNotificationSettings(): ";
            }
            case 10: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper navigateToSettings() : ";
            }
            case 11: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper requestNotificationPermission() : requesting push permission if needed";
            }
            case 12: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper requestNotificationPermission() : notification permission already granted.";
            }
            case 13: {
                PushHelper.Companion companion = PushHelper.Companion;
                // Unlike its neighbours, this message names a platform limit: it reports that
                // permission cannot be requested below Android 13.
                return "PushBase_9.7.0_PushHelper requestPushPermission() : Cannot request permission on devices below Android 13";
            }
            case 14: {
                PushHelper.Companion companion = PushHelper.Companion;
                // Code 14 reports that payload handling stopped because the SDK is not initialised
                // or was initialised for a different environment.
                return "PushBase_9.7.0_PushHelper handlePushPayload() : MoEngage SDK is not initialised, or initialised for a different environment.";
            }
            case 15: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper updatePushPermissionRequestCount() : ";
            }
            case 16: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper logNotificationClick() : Will process notification click";
            }
            // Codes 17 and 18 return identical text, and 19 and 20 differ only in the spacing
            // before the colon. Keep the codes distinct even though their strings match.
            case 17: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper createMoEngageChannels() : ";
            }
            case 18: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper createMoEngageChannels() : ";
            }
            case 19: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper trackPushPermissionOptInAttemptedForAllInstances(): ";
            }
            case 20: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper trackPushPermissionOptInAttemptedForAllInstances() : ";
            }
            // Codes 21 and 25 cover inbox writes, 22 covers click tracking and 26 covers
            // cancellation handling.
            case 21: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper writeMessageToInboxAndUpdateClick() : ";
            }
            case 22: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper logNotificationClicked() : Will track click";
            }
            case 23: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper setUpNotificationChannels() : ";
            }
            case 24: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper isSelfHandledNotification() : ";
            }
            case 25: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper writeMessageToInbox() : ";
            }
            case 26: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper handleNotificationCancelled() : ";
            }
            case 27: {
                PushHelper.Companion companion = PushHelper.Companion;
                return "PushBase_9.7.0_PushHelper handlePushPayload(): ";
            }
            case 28:
                // Code 28 matches UtilsLogMessage code 7 word for word, so either class can
                // produce that line.
                return "PushBase_9.7.0_PushProcessor logNotificationClicked() : SDK Disabled.";
            default:
                return "PushBase_9.7.0_PushProcessor serverSyncIfRequired() : Sync APIs if required.";
        }
    }
}
