package com.alrolix.receiver;

import android.content.Intent;
import android.preference.PreferenceManager;

import com.alrolix.MyApplication;
import com.alrolix.activity.MainActivity;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * OneSignal tap handler: opens MainActivity with the push's additional data as "payload" (a PushBean
 * JSON), as MyPushReceiver does for Getui pushes; a campaign id in it is kept for CampaignInterceptor.
 */
public class NotificationOpenedHandler implements OneSignal.OSNotificationOpenedHandler {
    @Override
    public void notificationOpened(OSNotificationOpenedResult result) {
        JSONObject data = result == null || result.getNotification() == null ? null : result.getNotification().getAdditionalData();
        Intent intent = new Intent(MyApplication.getInstance(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (data != null) {
            intent.putExtra("payload", data.toString());
            if (data.has(CampaignInterceptor.KEY)) {
                PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit()
                        .putString(CampaignInterceptor.KEY, data.optString(CampaignInterceptor.KEY)).apply();
            }
        }
        MyApplication.getInstance().startActivity(intent);
    }
}
