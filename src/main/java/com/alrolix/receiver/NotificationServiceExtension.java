/*
 * Intercepts each OneSignal remote notification before it is shown. It logs the event and any
 * action buttons at verbose level. It then completes the event with a mutable copy whose builder
 * gets the app's primary color.
 */
package com.alrolix.receiver;

import android.content.Context;

import com.nzme.uikit.R;
import com.onesignal.OSMutableNotification;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

import java.util.List;

public class NotificationServiceExtension implements OneSignal.OSRemoteNotificationReceivedHandler {
  @Override
  public void remoteNotificationReceived(Context context,
                                         OSNotificationReceivedEvent event) {
    OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "OSRemoteNotificationReceivedHandler fired! " +
            "with OSNotificationReceived: " + event.toString());

    OSNotification notification = event.getNotification();

        List<OSNotification.ActionButton> buttons = notification.getActionButtons();
        // Buttons are only logged; the null check lets notifications without a button list skip
        // the loop.
        if (buttons != null) {
            for (OSNotification.ActionButton button: buttons) {
                OneSignal.onesignalLog(OneSignal.LOG_LEVEL.VERBOSE, "ActionButton: " + button.toString());

            }
        }

    OSMutableNotification mutableNotification = notification.mutableCopy();

    // Tints the notification with the app's primary color
    mutableNotification.setExtender(
            builder -> builder.setColor(context.getResources().getColor(R.color.colorPrimary))
    );

    // Passing the copy here, not the original notification, is what makes the color extender take
    // effect.
    event.complete(mutableNotification);
  }
}
