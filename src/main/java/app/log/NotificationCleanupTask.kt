/*
 * Runs one push action for a notification bundle on whatever thread executes this Runnable. The
 * three-argument constructor fixes kind to 2, which selects the cleanup branch. That branch parses
 * the bundle's moeFeatures string and reads its group key. It then filters the drawer's active
 * notifications by that key and removes the one that is left only if it is alone in the group and
 * is a group summary. Any exception in that branch is logged and not rethrown.
 */
package app.log

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.service.notification.StatusBarNotification
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.pushbase.internal.PushBaseInstanceProvider
import com.moengage.pushbase.internal.PushProcessor
import com.moengage.pushbase.internal.removeNotificationFromDrawer
import com.moengage.pushbase.internal.repository.Parser

/**
 * Push work for a notification [bundle], selected by [kind]: 0 hands the notification to the
 * instance's notification handler, 1 logs the notification click, any other kind removes the
 * group summary notification when it is the only notification of its group left in the drawer.
 */
class NotificationCleanupTask(
  val context: Context,
  val sdkInstance: SdkInstance,
  val bundle: Bundle,
  val kind: Int,
) : Runnable {

  // summary notification cleanup
  constructor(context: Context, bundle: Bundle, sdkInstance: SdkInstance) : this(context, sdkInstance, bundle, 2)

  override fun run() {
    if (kind == 0) {
      PushBaseInstanceProvider.getNotificationHandlerForInstance(this.sdkInstance).handleNotification(this.context, this.bundle)
      Unit
    } else if (kind == 1) {
      PushProcessor(this.sdkInstance).logNotificationClicked(this.context, this.bundle)
      Unit
    } else {
      try {
        this.sdkInstance.logger.log(
          message = ClearSummaryNotificationLogSupplier(2),
        )

        val info = Parser(this.sdkInstance).addOnFeaturesFromString(this.bundle.getString("moeFeatures"))

        this.sdkInstance.logger.log(message = AddOnFeaturesLogSupplier(info, 0))

        val groupKey = info.groupKey
        // Null, empty and whitespace-only keys all count as blank; for example, a key of "  "
        // takes the else branch and nothing is removed.
        var isGroupKeyBlank = true
        if (groupKey != null && !groupKey.isBlank()) {
          isGroupKeyBlank = false
        }
        if (!isGroupKeyBlank) {
          this.sdkInstance.logger.log(
            message = AddOnFeaturesLogSupplier(info, 1),
          )

          val manager = CoreUtils.getSystemService(this.context, "notification") as NotificationManager
          val notifications = manager.activeNotifications

          // When no array is returned, the branch ends without doing anything; an empty array
          // gives an empty collection.
          if (notifications != null) {
            val collection = ArrayList<StatusBarNotification>()
            val j = notifications.size
            var index = 0
            while (index < j) {
              val notif = notifications[index]
              // The match uses string equality against the parsed key, so notifications without a
              // group never match a non-blank key.
              if (notif.notification.group == info.groupKey) {
                collection.add(notif)
              }
              index++
            }
            // singleOrNull returns null for zero matches or for two or more. For example, a
            // summary plus one child gives 2 matches and nothing is removed.
            val kotlinVal = collection.singleOrNull()
            if (kotlinVal != null) {
              this.sdkInstance.logger.log(
                message = ClearSummaryNotificationLogSupplier(4)
              )

              // Bitwise test on the flags: a lone notification that is not a group summary stays
              // in the drawer.
              if ((kotlinVal.notification.flags and Notification.FLAG_GROUP_SUMMARY) != 0) {
                val notificationId = kotlinVal.id
                val tag = kotlinVal.tag
                // Removal uses the matched notification's own id and tag, so that exact drawer
                // entry is the one removed.
                removeNotificationFromDrawer(this.context, notificationId, tag)
              }
            }
          }
        } else {
          this.sdkInstance.logger.log(
            message = ClearSummaryNotificationLogSupplier(3)
          )
        }
      } catch (t: Throwable) {
        // The failure is logged with the throwable and swallowed, so run returns normally.
        this.sdkInstance.logger.log(
          1,
          t,
          message = ClearSummaryNotificationLogSupplier(2),
        )
      }
    }
  }
}
