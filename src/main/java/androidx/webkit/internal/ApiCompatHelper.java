/*
 * Wraps single platform calls for notification channels, job constraints, bitmap decode options,
 * durations and receiver registration behind static methods. None of them keeps state; each
 * returns a new object or changes only its argument.
 */
package androidx.webkit.internal;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.ColorSpace;

import com.google.android.gms.internal.measurement.zzql;

import java.time.Duration;

/** Thin wrappers around platform APIs that are only available on newer API levels. */
public final class ApiCompatHelper {

    public static void clearOutConfig(BitmapFactory.Options options) {
        options.outConfig = null;
    }

    /**
     * NewApi lint is suppressed here and on the other annotated methods, so callers must check the
     * SDK level before calling them.
     */
    @SuppressWarnings("NewApi")
    public static NotificationChannel getGmsAvailabilityChannel(
            NotificationManager notificationManager) {
        // The literal equals CHANNEL_ID, so this finds the channel that createAvailabilityChannel
        // builds, or null if none has been created.
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    @SuppressWarnings("NewApi")
    public static NotificationChannel createAvailabilityChannel(String appName) {
        // High importance lets posts make sound and peek on screen; appName becomes the channel
        // name users see.
        return new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_HIGH);
    }

    @SuppressWarnings("NewApi")
    public static NotificationChannel createNotificationChannel(String channelId, String channelName) {
        // At IMPORTANCE_NONE, posts to this channel are not shown.
        return new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
    }

    @SuppressWarnings("NewApi")
    public static Duration getTenMinuteDuration() {
        return Duration.ofMinutes(10);
    }

    @SuppressWarnings("NewApi")
    public static void makeLockscreenPrivate(NotificationChannel channel) {
        // Private visibility hides sensitive content on a secure lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
    }

    @SuppressWarnings("NewApi")
    public static void setBatteryNotLowRequired(JobInfo.Builder builder, boolean required) {
        // Passing false leaves the constraint off; setRequiresStorageNotLow below works the same
        // way.
        builder.setRequiresBatteryNotLow(required);
    }

    public static void registerExportedReceiver(Context context, zzql reportingReceiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver.
        context.registerReceiver(reportingReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void clearPreferredColorSpace(BitmapFactory.Options options) {
        // Null lets the decoder choose the color space itself.
        options.inPreferredColorSpace = null;
    }

    public static void setPreferredColorSpace(
            BitmapFactory.Options options, ColorSpace preferredColorSpace) {
        options.inPreferredColorSpace = preferredColorSpace;
    }

    @SuppressWarnings("NewApi")
    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean required) {
        builder.setRequiresStorageNotLow(required);
    }

    private static final String CHANNEL_ID = "com.google.android.gms.availability";

    public static void clearOutColorSpace(BitmapFactory.Options options) {
        options.outColorSpace = null;
    }

}
