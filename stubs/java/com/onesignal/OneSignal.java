// Stand-in for OneSignal Android SDK (com.onesignal:OneSignal) - no push service:
// calls are accepted and nothing is sent or tracked remotely.
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public class OneSignal {
    public enum LOG_LEVEL { NONE, FATAL, ERROR, WARN, INFO, DEBUG, VERBOSE }

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSRemoteNotificationReceivedHandler {
        void remoteNotificationReceived(Context context, OSNotificationReceivedEvent event);
    }

    public static void setAppId(String appId) {
    }

    public static void initWithContext(Context context) {
    }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {
    }

    /**
     * The handler is not kept, so it never runs; the SDK calls it each time a notification is
     * opened.
     */
    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
    }

    public static void unsubscribeWhenNotificationsAreDisabled(boolean set) {
    }

    public static void pauseInAppMessages(boolean pause) {
    }

    public static void setLocationShared(boolean enable) {
    }

    public static void deleteTag(String key) {
    }

    public static void sendTags(JSONObject keyValues) {
    }

    public static void onesignalLog(LOG_LEVEL level, String message) {
    }
}
