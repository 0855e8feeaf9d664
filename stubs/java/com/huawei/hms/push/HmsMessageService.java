// Stand-in for Huawei HMS Push (com.huawei.hms.push), written from the app's calls: no push
// channel delivers here, so the callbacks are only called by tests or never.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
