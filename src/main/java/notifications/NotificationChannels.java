/*
 * Static helpers that build Android notification channels and groups, and switch on a channel's
 * lights, vibration or sound. The creation helpers only return new objects and never register
 * them, so callers apply the settings and then pass the objects to NotificationManager.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.net.Uri;

public final class NotificationChannels {

    public static NotificationChannel createRestoredOsChannel() {
        // Low importance lets the notification show without making a sound.
        NotificationChannel channel = new NotificationChannel("restored_OS_notifications", "Restored", NotificationManager.IMPORTANCE_LOW);
        return channel;
    }

    public static NotificationChannelGroup createChannelGroup(String groupId, String groupName) {
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(groupId, groupName);
        return channelGroup;
    }

    public static void configureLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void configureSound(NotificationChannel channel, Uri mediaUri) {
        // Passes null audio attributes; a null Uri turns sound off for the channel.
        channel.setSound(mediaUri, null);
    }

    public static NotificationChannel createFcmFallbackChannel() {
        NotificationChannel fallbackChannel =
                new NotificationChannel(
                        "fcm_fallback_notification_channel",
                        "Miscellaneous",
                        NotificationManager.IMPORTANCE_DEFAULT
                );
        return fallbackChannel;
    }

    public static void configureVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }
}
