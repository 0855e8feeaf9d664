/*
 * Supplies fixed log strings for the push notification pipeline as a Function0, so a message is
 * produced only when invoke() is called. The constructor records one type code, and invoke() maps
 * it to one string without reading any other state. Codes are grouped by the step they describe:
 * display-criteria checks, image loading, the image memory cache, notification building and the
 * notification handler.
 */
package app.log;

import com.moengage.pushbase.internal.MemoryCache;

import kotlin.jvm.functions.Function0;

public final class NotificationLogMessage implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;

    /**
     * Only the type code is stored, so two instances with the same code always return the same
     * string.
     */
    public NotificationLogMessage(Object owner, int type) {
        this.type = type;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Codes 0 to 28 each select their own string. Any other value, negative or above 28, falls
        // through to the default click-redirection message, so a new message needs its own new
        // case.
        switch (this.type) {
            case 0:
                // Cases 0 and 1 report missing input: absent display metadata and a blank image
                // url.
                return "PushBase_9.7.0_ConditionValidator hasMinimumDisplayCriteriaMet() : required meta to display push is missing";
            case 1:
                return "PushBase_9.7.0_ImageHelper getBitmapFromUrl(): Image Url is Blank";
            case 2:
                // Cases 2 and 3 both describe removing an image from the memory cache: 2 is the
                // blank-url case and 3 the general message.
                MemoryCache.Companion companion = MemoryCache.Companion;
                return "PushBase_9.7.0_MemoryCache removeImageFromCache(): Image Url is Blank";
            case 3:
                MemoryCache.Companion companion2 = MemoryCache.Companion;
                return "PushBase_9.7.0_MemoryCache removeImageFromCache() : ";
            case 4:
                // Codes 4 to 7 cover the notification builder: a failed large icon, action buttons
                // and big text style.
                return "PushBase_9.7.0_NotificationBuilder setNotificationLargeIcon(): Setting Large Icon Failed.";
            case 5:
                return "PushBase_9.7.0_NotificationBuilder addActionButtonToNotification() : Adding action buttons";
            case 6:
                return "PushBase_9.7.0_NotificationBuilder addActionButtonToNotification() : ";
            case 7:
                return "PushBase_9.7.0_NotificationBuilder applyBigTextStyle() : Applying Big Text Style for the notification";
            case 8:
                // Codes 8 to 28 and the default all report steps of the notification handler, from
                // dismissal and display through self-handled campaigns, click handling and
                // post-processing.
                return "PushBase_9.7.0_NotificationHandler notifyNotificationCleared() : Notifying notification Clear/dismiss";
            case 9:
                return "PushBase_9.7.0_NotificationHandler handleNotification() : Campaign should only be saved in inbox, will save and return.";
            case 10:
                return "PushBase_9.7.0_NotificationHandler handleNotification() : Collapse Failed, applying big text style";
            case 11:
                return "PushBase_9.7.0_NotificationHandler handleNotification() : Re-Rendering backup not required";
            case 12:
                return "PushBase_9.7.0_NotificationHandler handleNotification() : Build image notification.";
            case 13:
                return "PushBase_9.7.0_NotificationHandler handleNotification() : re-posting not required.";
            case 14:
                return "PushBase_9.7.0_NotificationHandler buildTemplate() : Will try to build rich notification.";
            case 15:
                return "PushBase_9.7.0_NotificationHandler postSummaryNotificationIfRequired(): ";
            case 16:
                return "PushBase_9.7.0_NotificationHandler handleSelfHandledNotification() : Processing self-handled notification.";
            case 17:
                return "PushBase_9.7.0_NotificationHandler handleSelfHandledNotification() : Error processing self-handled notification.";
            case 18:
                return "PushBase_9.7.0_NotificationHandler cancelAlarmForPreviousNotification() : ";
            case 19:
                return "PushBase_9.7.0_NotificationHandler notifyPostNotificationReceived() : Passing onPostNotificationReceived() callback if required";
            case 20:
                return "PushBase_9.7.0_NotificationHandler processInboxOnlyCampaign() : Campaign need not be shown in notification drawer. Will be saved in inbox.";
            case 21:
                return "PushBase_9.7.0_NotificationHandler onNotificationClick() : Will process notification click.";
            case 22:
                return "PushBase_9.7.0_NotificationHandler notifyNotificationReceived() : Notifying notification received if required.";
            case 23:
                return "PushBase_9.7.0_NotificationHandler buildNotification() : ";
            case 24:
                return "PushBase_9.7.0_NotificationHandler buildNotification() : Applying Big Text Style";
            case 25:
                return "PushBase_9.7.0_NotificationHandler handleShowMultipleNotification() : showMultipleNotification is disabled, cancelling notification update.";
            case 26:
                return "PushBase_9.7.0_NotificationHandler postNotificationProcessing() : ";
            case 27:
                return "PushBase_9.7.0_NotificationHandler postNotificationProcessing() : Will add campaign to inbox if needed";
            case 28:
                return "PushBase_9.7.0_NotificationHandler postNotificationProcessing() : completed postNotificationProcessing()";
            // Reached for every code outside 0 to 28, for example 29 or -1.
            default:
                return "PushBase_9.7.0_NotificationHandler onNotificationClick() : Application handled redirection, will not process further.";
        }
    }
}
