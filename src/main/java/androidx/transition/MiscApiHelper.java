package androidx.transition;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.ImageReader;
import android.os.Binder;

import java.util.concurrent.Executor;

/**
 * Thin wrappers around platform calls that are only available on newer API levels.
 */
@SuppressWarnings({"unused"})
public final class MiscApiHelper {

    // Up to three images can be held by the consumer at once; acquiring a fourth before closing
    // one fails.
    static public ImageReader createImageReader(int width, int height) {
        // Format 1 is RGBA_8888; usage 768 is GPU sampled image plus GPU color output.
        return ImageReader.newInstance(width, height,
                1, /*maxImages=*/ 3, 768L);
    }

    // Each call returns a new Binder, so a caller must keep the instance it registered rather than
    // asking again.
    static public Binder createRearDisplayBinder() {
        return new Binder("WINDOW_AREA_REAR_DISPLAY");
    }

    // Lets the named package post notifications on behalf of this app.
    static public void setGmsNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate("com.google.android.gms");
    }

    // Passing null removes any delegate set earlier.
    static public void clearNotificationDelegate(NotificationManager notificationManager) {
        notificationManager.setNotificationDelegate(null);
    }

    static public boolean bindServiceWithExecutor(Context context, Intent intent, ServiceConnection serviceConnection, int flags, Executor executor) {
        // Connection callbacks run on the executor; on false no connection callbacks arrive.
        return context.bindService(intent, flags, executor, serviceConnection);
    }
}
