/*
 * Forwards each Huawei push message and new token to OneSignal's HMS bridge so OneSignal handles
 * them; the token is passed with a null third argument.
 */
package com.alrolix.receiver;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.onesignal.OneSignalHmsEventBridge;

public class MyHmsMessageService extends HmsMessageService {

  @Override
  public void onMessageReceived(RemoteMessage message) {
    OneSignalHmsEventBridge.onMessageReceived(this, message);
  }

  @Override
  public void onNewToken(String token) {
    OneSignalHmsEventBridge.onNewToken(this, token, null);
  }
}
