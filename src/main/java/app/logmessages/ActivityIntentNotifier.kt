/*
 * Runs one of two deferred actions picked by index. Index 0 casts first to a nullable Intent and
 * second to an ActivityIntentConsumer, then reports an ACTIVITY_ON_NEW_INTENT state change through
 * Notifier. Any other index passes first and second to
 * CreatePublicKeyCredentialController.deliverResponse.
 */
package app.logmessages

import android.content.Intent
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController
import com.moengage.core.internal.lifecycle.ActivityIntentConsumer
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.appstate.AppState
import lifecycle.LifecycleLogMessage

class ActivityIntentNotifier(
  val index: Int,
  val first: Any?,
  val second: Any?
) : Runnable {

  override fun run() {
    when (index) {
      0 -> {
        val intent = first as Intent?
        val intentConsumer = second as ActivityIntentConsumer
        val sdkInstance = intentConsumer.sdkInstance
        // A Throwable from the notifier is logged through the consumer's SDK logger instead of
        // escaping run. The casts above sit outside this guard.
        try {
          Notifier.notifyActivityStateChange(AppState.ACTIVITY_ON_NEW_INTENT, intent, sdkInstance)
        } catch (e: Throwable) {
          sdkInstance.logger.log(1, e, message = LifecycleLogMessage(intentConsumer, 28))
        }
      }
      else -> CreatePublicKeyCredentialController.deliverResponse(
        first as CreatePublicKeyCredentialController,
        second as CreateCredentialResponse
      )
    }
  }
}
