/*
 * Returns fixed log strings lazily. A single selector chosen at construction indexes thirty
 * messages that cover utility routines, authorization handling and action handling. Kinds 0 to 10
 * are utility messages, 11 to 23 are authorization messages, and 24 to 28 are action messages. Any
 * value above 28 or below 0 yields the unmatched-action text. No message depends on runtime data,
 * so invoke on a given instance returns the same string every time.
 */
package app.log;

import com.moengage.core.internal.authorization.AuthenticationHandler;

import kotlin.jvm.functions.Function0;

public final class StaticLogMessage implements Function0 {
    /**
     * Selector for invoke. The specific values run from 0 to 28, and anything else falls to the
     * default.
     */
    public final int kind;
    public StaticLogMessage(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For example, new StaticLogMessage(8).invoke() returns the empty-campaign deletion
        // message, while new StaticLogMessage(29).invoke() returns the default message.
        switch (this.kind) {
            case 0:
                return "PushBase_9.7.0_Utils clearData() : ";
            case 1:
                return "PushBase_9.7.0_Utils scaleLandscapeBitmap() : ";
            case 2:
                return "PushBase_9.7.0_Utils dismissSummaryNotificationIfRequired(): ";
            case 3:
                // Cases 2 to 4 belong to the same summary-dismissal routine. Case 2 is a bare
                // prefix, while cases 3 and 4 are complete sentences.
                return "PushBase_9.7.0_Utils dismissSummaryNotificationIfRequired() Notification does not have group key, no action needed";
            case 4:
                return "PushBase_9.7.0_Utils dismissSummaryNotificationIfRequired(): removing summary notification";
            case 5:
                return "PushBase_9.7.0_Utils notifyTokenAvailable() : ";
            case 6:
                return "PushBase_9.7.0_Utils cancelAlarm(): ";
            case 7:
                return "PushBase_9.7.0_Utils convertBundleToJsonString() : ";
            case 8:
                return "PushBase_9.7.0_Utils deleteCachedImages(): Cannot proceed further campaignId is empty.";
            case 9:
                return "PushBase_9.7.0_Utils deleteCachedImages(): Deletion not required for persistent push notification clicked.";
            case 10:
                return "PushBase_9.7.0_Utils deleteCachedImages() : ";
            case 11:
                // Cases 11 to 23 each read the authentication handler's Companion static field
                // before returning. In Java, that read causes the class to be initialised if it
                // has not been already.
                AuthenticationHandler.Companion companion = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler processJwtToken(): Invalid token or user identifier";
            case 12:
                AuthenticationHandler.Companion companion2 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler processJwtToken(): Token processed";
            case 13:
                AuthenticationHandler.Companion companion3 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler onUserChange(): Authorization is not enabled";
            case 14:
                AuthenticationHandler.Companion companion4 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler onUserChange(): Removing the cached token";
            case 15:
                AuthenticationHandler.Companion companion5 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler onUserChange(): ";
            case 16:
                AuthenticationHandler.Companion companion6 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler invalidateToken(): Invalidating token";
            case 17:
                AuthenticationHandler.Companion companion7 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler invalidateToken(): Token/UserIdentifier mismatch, not invalidating the token";
            case 18:
                AuthenticationHandler.Companion companion8 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler onSdkStateChanged(): checks failed, cannot process further";
            case 19:
                AuthenticationHandler.Companion companion9 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler onSdkStateChanged(): Will validate device if needed";
            case 20:
                AuthenticationHandler.Companion companion10 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler onAppBackground() : ";
            case 21:
                AuthenticationHandler.Companion companion11 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler initialiseListeners(): Authorization is not enabled";
            case 22:
                AuthenticationHandler.Companion companion12 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler notifyOnFailure() : ";
            case 23:
                AuthenticationHandler.Companion companion13 = AuthenticationHandler.Companion;
                return "Core_AuthenticationHandler processJwtToken(): Authorization is not enabled";
            case 24:
                // Cases 24 to 28 report that an action passed to the action handler did not match
                // the expected type.
                return "PushBase_9.7.0_ActionHandler trackAction() : Not a track action.";
            case 25:
                return "PushBase_9.7.0_ActionHandler trackAction() : Not a valid track type.";
            case 26:
                return "PushBase_9.7.0_ActionHandler navigationAction() : Not a navigation action";
            case 27:
                return "PushBase_9.7.0_ActionHandler snoozeAction() : Not a snooze action.";
            case 28:
                return "PushBase_9.7.0_ActionHandler remindLaterAction() : Not a remind later action";
            // Reached for 29 and above and for any negative value, so an out-of-range selector
            // produces this message rather than an error.
            default:
                return "PushBase_9.7.0_ActionHandler onActionPerformed() : Did not find a suitable action";
        }
    }

    /**
     * This overload accepts an owner object but keeps only the selector, so both constructors
     * behave identically for the same kind.
     */
    public StaticLogMessage(Object owner, int i) {
        this.kind = i;
    }
}
