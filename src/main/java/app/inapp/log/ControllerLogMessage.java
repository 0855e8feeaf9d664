/*
 * Supplies constant log messages for the in-app controller, picked by an integer kind when
 * invoke() runs. No other state is kept, so a given instance returns the same text on every call.
 * Kinds 0 to 28 each have their own entry, and any higher or negative value returns the
 * test-session cache-update text.
 */
package app.inapp.log;

import com.moengage.inapp.internal.InAppController;

import kotlin.jvm.functions.Function0;

public final class ControllerLogMessage implements Function0 {
    public final int type;

    /**
     * Only the kind is stored; the controller argument is not kept, so invoke() depends on nothing
     * but the kind.
     */
    public ControllerLogMessage(InAppController controller, int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        // Texts that end in a colon, such as kinds 1, 3, 5, 7, 10 and 14 to 16, are bare method
        // prefixes with no further detail.
        switch (this.type) {
            // Kinds 0 and 1 belong to context-based removal: kind 0 is used when there is no
            // activity, and kind 1 is a bare prefix.
            case 0:
                return "InApp_10.3.0_InAppController removeContextBasedInAppsIfRequired() : activity instance can't be null ";
            case 1:
                return "InApp_10.3.0_InAppController removeContextBasedInAppsIfRequired() : ";
            // Kinds 2 and 3 cover cancelling all scheduled campaigns, and kind 5 is the
            // single-campaign cancel prefix.
            case 2:
                return "InApp_10.3.0_InAppController cancelScheduledCampaigns(): will try to cancel the scheduled in-app campaigns";
            case 3:
                return "InApp_10.3.0_InAppController cancelScheduledCampaigns():";
            // Kinds 4, 8 and 9 form the self-handled in-app path: a failed meta sync, a sync still
            // pending, and a callback being queued.
            case 4:
                return "InApp_10.3.0_InAppController getSelfHandledInApp() : Meta sync has failed";
            case 5:
                return "InApp_10.3.0_InAppController cancelScheduledCampaign(): ";
            case 6:
                return "InApp_10.3.0_InAppController schedulePeriodicFlushIfRequired() : Will sync data.";
            case 7:
                return "InApp_10.3.0_InAppController schedulePeriodicFlushIfRequired() : ";
            case 8:
                return "InApp_10.3.0_InAppController getSelfHandledInApp() : InApp sync pending.";
            case 9:
                return "InApp_10.3.0_InAppController getSelfHandledInApp() : Added pendingSelfHandledCallback";
            case 10:
                return "InApp_10.3.0_InAppController selfHandledShown() : ";
            case 11:
                return "InApp_10.3.0_InAppController notifyLifecycleChange() : Cannot notify listeners, activity instance is null";
            case 12:
                return "InApp_10.3.0_InAppController onUserStateChange() : User State Changed";
            case 13:
                return "InApp_10.3.0_InAppController syncData() : syncing stats";
            case 14:
                return "InApp_10.3.0_InAppController onLogout() : ";
            case 15:
                return "InApp_10.3.0_InAppController onAppOpen() : ";
            // Kinds 16 to 19 trace the session-triggered show path: 16 and 19 are bare prefixes,
            // 17 reports an uninitialised instance and 18 a pending sync.
            case 16:
                return "InApp_10.3.0_InAppController showSessionTriggeredInAppIfPossible() : ";
            case 17:
                return "InApp_10.3.0_InAppController showSessionTriggeredInAppIfPossible() : Sdk Instance is not initialised. Cannot process showInApp().";
            case 18:
                return "InApp_10.3.0_InAppController showSessionTriggeredInAppIfPossible() : InApp sync pending.";
            case 19:
                return "InApp_10.3.0_InAppController showSessionTriggeredInAppIfPossible() : ";
            // Kinds 20 and 21 describe session handling: either no session exists yet, or the
            // current one is ended before another starts.
            case 20:
                return "InApp_10.3.0_InAppController terminateAndStartNewSessionIfRequired() : No Session Exists";
            case 21:
                return "InApp_10.3.0_InAppController terminateAndStartNewSessionIfRequired() : Terminating Existing Session and Starting new session";
            case 22:
                return "InApp_10.3.0_InAppController syncData() : ";
            case 23:
                return "InApp_10.3.0_InAppController showInAppFromPush() : ";
            case 24:
                return "InApp_10.3.0_InAppController showInAppFromPush() : ";
            // Kinds 25 to 28 and the default cover test in-app session checks: already processed,
            // checking, unavailable, expired, and stored to cache.
            case 25:
                return "InApp_10.3.0_InAppController handleTestInAppSession() : Test InApp Session Initialization already processed";
            case 26:
                return "InApp_10.3.0_InAppController handleTestInAppSession() : Check test InApp session if exists";
            case 27:
                return "InApp_10.3.0_InAppController handleTestInAppSession() : Test InApp session not available, returning";
            case 28:
                return "InApp_10.3.0_InAppController handleTestInAppSession(): Test InApp Session Expired, terminating the session";
            default:
                return "InApp_10.3.0_InAppController handleTestInAppSession() : Test InApp session Updated to Cache";
        }
    }
}
