/*
 * Each invoke runs one piece of app lifecycle work chosen by kind. Kind 0 returns the notification
 * check result and the other kinds return Unit. The background and foreground branches act only
 * when GlobalState.isForeground matches the expected state at the moment invoke runs. The
 * background branch runs its steps in a fixed order: report the app close, call onAppBackground on
 * each element, notify, then clear the first-open flag. Failures in the callback loop or in the
 * flag step are logged, and the later steps still run.
 */
package app.log

import android.content.Context
import app.logmessages.LifecycleManagerLogSupplier
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.global.GlobalState
import com.moengage.core.internal.lifecycle.LifecycleManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.internal.utils.CoreUtils

/**
 * Lifecycle work for [context], selected by [kind]: 0 tells whether notifications are enabled,
 * 1 handles the app going to the background, 2 passes the context to [LifecycleManager],
 * any other kind handles the app coming to the foreground.
 */
class LifecycleAction(
  val context: Context,
  val kind: Int,
) : Function0<Any?> {

  override fun invoke(): Any? = run {
    when (kind) {
      0 -> {
        CoreUtils.isNotificationEnabled(this.context)
      }
      1 -> {
        // The state is read when invoke runs, not when the action was created, so if the app is
        // foreground again by then, no background work happens.
        if (!GlobalState.isForeground) {
          Logger.Companion.print(message = LifecycleManagerLogSupplier(16))
          ReportsManager.onAppClose(this.context)
          try {
            // Iterating the set made by toSet() keeps the loop on a separate collection. The inner
            // catch logs one element's failure so the remaining elements still get
            // onAppBackground. The outer catch covers errors while building or walking the set.
            val iterator = LifecycleManager.a.toSet().iterator()
            while (iterator.hasNext()) {
              try {
                iterator.next().onAppBackground(this.context)
              } catch (t: Throwable) {
                Logger.Companion.print(1, t, message = LifecycleManagerLogSupplier(25))
              }
            }
          } catch (t: Throwable) {
            Logger.Companion.print(1, t, message = LifecycleManagerLogSupplier(25))
          }
          // This is reached even when callbacks threw, because those errors are caught above.
          Notifier.onAppBackground()
          try {
            Logger.Companion.print(message = LifecycleManagerLogSupplier(21))
            val helper = StorageProvider.getCommonStorageHelper()
            val isFirstOpen = helper.getIsFirstAppOpen(this.context)
            // The flag is cleared on the first background pass, so later reads of
            // getIsFirstAppOpen return false.
            if (isFirstOpen) {
              Logger.Companion.print(message = LifecycleManagerLogSupplier(23))
              helper.storeIsFirstAppOpen(this.context, false)
            }
          } catch (t: Throwable) {
            Logger.Companion.print(1, t, message = LifecycleManagerLogSupplier(24))
          }
          Logger.Companion.print(message = LifecycleManagerLogSupplier(17))
        }
        Unit
      }
      2 -> {
        LifecycleManager.a(this.context)
        Unit
      }
      else -> {
        // Foreground work runs only while the state says foreground.
        if (GlobalState.isForeground) {
          Logger.Companion.print(
            message = LifecycleManagerLogSupplier(11),
          )

          ReportsManager.onAppOpen(this.context)
          Notifier.onAppForeground()

          Logger.Companion.print(message = LifecycleManagerLogSupplier(12))
        }
        Unit
      }
    }
  }
}
