// Stand-in for OneSignal's OSNotificationReceivedEvent (com.onesignal:OneSignal): the notification and the
// completion that decides what is shown (nothing is shown here: there is no push service).
package com.onesignal;

public class OSNotificationReceivedEvent {
    private final OSNotification notification;
    private OSNotification completed;

    public OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
        completed = notification;
    }
}
