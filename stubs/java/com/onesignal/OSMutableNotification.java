// Stand-in for OneSignal's OSMutableNotification (com.onesignal:OneSignal): a notification copy with its builder extender.
package com.onesignal;

import androidx.core.app.NotificationCompat;

public class OSMutableNotification extends OSNotification {
    private NotificationCompat.Extender extender;

    public void setExtender(NotificationCompat.Extender extender) {
        this.extender = extender;
    }

    public NotificationCompat.Extender getExtender() {
        return extender;
    }
}
