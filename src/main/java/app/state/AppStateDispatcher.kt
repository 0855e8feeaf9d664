package app.state

import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.flutter.a_2

/**
 * Callback of the app state notifier. [kind] 0 forwards the received [AppStateData] to
 * [observer]; any other kind logs the received error.
 */
class AppStateDispatcher(
  val observer: AppStateObserver,
  val kind: Int,
) : Function1<Any?, Any?> {

  /**
   * Any kind other than 0 is treated as an error callback, so the cast to Throwable there fails if
   * a non-error value is passed with a nonzero kind.
   */
  override fun invoke(p1: Any?): Any? = run {
    if (kind == 0) {
      // state callback: just forward the data to the observer
      (p1 as AppStateData).let {
        // Casting to AppStateData throws ClassCastException on any other argument, including null.
        this.observer.onStateChange(it)
      }
      Unit
    } else {
      // error callback: log.
      Logger.Companion.print(
        1,
        p1 as Throwable,
        message = a_2(this.observer, 18),
      )
      Unit
    }
  }
}
