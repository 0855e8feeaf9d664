/*
 * Returns constant log strings for push processing, source detection, stats tracking and utility
 * steps. A type code fixed at construction chooses the string, which is produced only when
 * invoke() runs. No other state is read, so the same code always gives the same text.
 */
package app.log;

import kotlin.jvm.functions.Function0;

public final class UtilsLogMessage implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;

    /**
     * Forwards to the one-argument constructor; the owner argument does not affect the output.
     */
    public UtilsLogMessage(Object owner, int type) {
        this(type);
    }

    public UtilsLogMessage(int type) {
        this.type = type;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Codes 0 to 8 describe the push processor, 9 to 13 source detection, 14 to 20 stats
        // tracking and 21 to 28 utilities. Codes outside 0 to 28 return the animated-image format
        // message.
        switch (this.type) {
            case 0:
                // Many strings end in a separator with no detail, while others, such as codes 3, 4
                // and 5, state why impression logging stopped.
                return "PushBase_9.7.0_PushProcessor serverSyncIfRequired() : ";
            case 1:
                return "PushBase_9.7.0_PushProcessor logNotificationClicked() : ";
            case 2:
                return "PushBase_9.7.0_PushProcessor logNotificationImpression() : ";
            case 3:
                return "PushBase_9.7.0_PushProcessor logNotificationImpression() : SDK disabled.";
            case 4:
                return "PushBase_9.7.0_PushProcessor logNotificationImpression() : Push not from MoEngage.";
            case 5:
                return "PushBase_9.7.0_PushProcessor logNotificationImpression() : Self handled notification, will not be saved in inbox";
            case 6:
                return "PushBase_9.7.0_PushProcessor logNotificationImpression() : ";
            case 7:
                // Code 7 shares its text with PushLogMessage code 28.
                return "PushBase_9.7.0_PushProcessor logNotificationClicked() : SDK Disabled.";
            case 8:
                return "PushBase_9.7.0_PushProcessor logNotificationClicked() : ";
            case 9:
                return "PushBase_9.7.0_PushSourceProcessor getSourceForCampaign() : ";
            case 10:
                return "PushBase_9.7.0_PushSourceProcessor getSourceForCampaign() : processing source from moe_action";
            case 11:
                return "PushBase_9.7.0_PushSourceProcessor getSourceForCampaign() : processing source for default action";
            case 12:
                return "PushBase_9.7.0_PushSourceProcessor getSourceForCampaign() : ";
            case 13:
                return "PushBase_9.7.0_PushSourceProcessor getTrafficFromAction() : ";
            case 14:
                return "PushBase_9.7.0_StatsTracker addAttributesToProperties() : ";
            case 15:
                // Codes 15 and 18 report a missing campaign id, for impression and click logging
                // respectively.
                return "PushBase_9.7.0_StatsTracker logNotificationImpression() : Campaign Id empty";
            case 16:
                return "PushBase_9.7.0_StatsTracker logNotificationImpression() : ";
            case 17:
                return "PushBase_9.7.0_StatsTracker logNotificationClick() : ";
            case 18:
                return "PushBase_9.7.0_StatsTracker logNotificationClick() : Campaign id not present";
            case 19:
                return "PushBase_9.7.0_StatsTracker logNotificationDismissed() : ";
            case 20:
                return "PushBase_9.7.0_StatsTracker addTemplateMetaToProperties() : ";
            case 21:
                return "PushBase_9.7.0_Utils getNotificationPayload(): Parsing notification payload.";
            case 22:
                return "PushBase_9.7.0_Utils getActionsFromBundle() : ";
            case 23:
                return "PushBase_9.7.0_Utils deleteCachedImagesAsync() : ";
            case 24:
                return "PushBase_9.7.0_Utils cancelRemindLaterAlarm(): ";
            case 25:
                // Code 25 is the case where adding to the inbox is skipped; 28 is the general
                // message for the same step.
                return "PushBase_9.7.0_Utils addNotificationToInboxIfRequired() : Will not add notification to inbox. Skip enabled.";
            case 26:
                return "PushBase_9.7.0_Utils addPayloadToUri() : ";
            case 27:
                return "PushBase_9.7.0_Utils cancelSnoozeAlarm(): ";
            case 28:
                return "PushBase_9.7.0_Utils addNotificationToInboxIfRequired() : ";
            // Reached for any code outside 0 to 28, such as 29 or -1.
            default:
                return "PushBase_9.7.0_Utils isValidAnimatedImageFormat() : ";
        }
    }
}
