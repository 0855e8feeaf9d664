// Stand-in for OneSignal (com.onesignal), written from the app's calls: HMS messages and tokens are
// handed over but not delivered anywhere.
package com.onesignal;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.push.RemoteMessage;

public class OneSignalHmsEventBridge {
    public static void onMessageReceived(Context context, RemoteMessage message) {
    }

    public static void onNewToken(Context context, String token, Bundle bundle) {
    }
}
