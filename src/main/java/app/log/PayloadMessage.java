/*
 * Builds payload-dependent log strings and one display check for push notifications, only when
 * invoke() runs. Each instance holds a payload and a type code, and the payload is read only on
 * invoke(). Most codes return text with the campaign id, an image url or the whole payload
 * appended. Code 4 instead returns a Boolean that decides whether the notification can be shown.
 */
package app.log;

import com.moengage.pushbase.internal.richnotification.RichNotificationManager;
import com.moengage.pushbase.model.NotificationPayload;

import kotlin.jvm.functions.Function0;

public final class PayloadMessage implements Function0 {
    // Selects which of the bundled lambda bodies invoke() runs.
    public final int type;
    public final NotificationPayload payload;

    public PayloadMessage(NotificationPayload notificationPayload, int type) {
        this.type = type;
        this.payload = notificationPayload;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Starts as true, so any payload that is not a rich push passes the code 4 check.
        boolean canShow = true;
        switch (this.type) {
            case 0:
                return "PushBase_9.7.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Applied Big Picture with Animated Image : " + this.payload.getAnimatedImgUrl();
            case 1:
                return "buildImageNotification(): Applied Big Picture with Image : " + this.payload.getImageUrl();
            case 2:
                return "PushBase_9.7.0_BigPictureNotificationBuilder applyAnimatedImageStyle(): Animated Image URL is not in a supported format , " + this.payload.getAnimatedImgUrl();
            case 3:
                return "PushBase_9.7.0_ConditionValidator shouldDismissPreviousCampaign() : Checking if previous campaign should be dismissed, campaign-id: " + this.payload.getCampaignId();
            case 4:
                // Rich pushes can only be shown when the rich notification module is present.
                NotificationPayload notificationPayload = this.payload;
                // Worked case: a rich push with the rich module absent gives true && false =
                // false, and with the module present gives true. A plain push never enters this
                // branch and stays true.
                if (notificationPayload.getAddOnFeatures().isRichPush()) {
                    canShow = notificationPayload.getAddOnFeatures().isRichPush() && RichNotificationManager.INSTANCE.hasModule();
                }
                return Boolean.valueOf(canShow);
            case 5:
                return "PushBase_9.7.0_ConditionValidator hasMinimumDisplayCriteriaMet() : Validating minimum display criteria, campaign-id: " + this.payload.getCampaignId();
            case 6:
                return "PushBase_9.7.0_ConditionValidator hasMinimumDisplayCriteriaMet() : Minimum display criteria met, campaign-id: " + this.payload.getCampaignId();
            case 7:
                return "PushBase_9.7.0_NotificationHandler handleNotification(): Cannot process, auto-dismiss time elapsed. CampaignId: " + this.payload.getCampaignId();
            case 8:
                // This concatenation uses the payload's whole toString() form, not a single field.
                return "PushBase_9.7.0_NotificationHandler getNotificationIntent() : Fetching notification intent. " + this.payload;
            case 9:
                return "PushBase_9.7.0_NotificationHandler storeCampaignId() : Storing campaign id: " + this.payload.getCampaignId();
            // Every code above 9 or below 0 yields the click-dismissal message.
            default:
                return "PushBase_9.7.0_ClickHandler dismissNotificationAfterClick() : Campaign-id: " + this.payload.getCampaignId();
        }
    }

    /**
     * Stores the same state as the two-argument constructor; the owner argument does not affect
     * the result.
     */
    public PayloadMessage(Object owner, NotificationPayload notificationPayload, int type) {
        this.type = type;
        this.payload = notificationPayload;
    }
}
