/*
 * Returns, for the integer type fixed at construction, a constant log message, a reflectively
 * created in-app handler, or a serializer for frequency-capping models. Nothing is cached, so each
 * invoke builds the handler or serializer again. The file-level suppression lets this code reach
 * declarations internal to other modules, such as InAppHandlerImpl and
 * createAnnotatedEnumSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.session.handler

import com.moengage.core.internal.inapp.InAppHandler
import com.moengage.core.internal.logger.Logger
import com.moengage.inapp.internal.InAppHandlerImpl
import com.moengage.inapp.internal.model.frequencycapping.BaseFrequencyCapRule
import com.moengage.inapp.internal.model.frequencycapping.TimeUnit

import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.internal.createAnnotatedEnumSerializer

/** Supplies log messages, the in-app handler instance or serializers, selected by [type]. */
class SdkMessageProvider(val type: Int) : () -> Any? {

  /**
   * The owner argument is ignored, and only type is kept.
   */
  constructor(owner: Any?, type: Int) : this(type)

  override fun invoke(): Any? {
    return when (type) {
      0 -> "Core_SessionHandler deleteUserSession() : "
      1 -> "Core_SessionHandler onEventTracked() : Source not processed yet, creating a new session."
      2 -> "Core_SessionHandler onEventTracked() : App is in foreground, return"
      3 -> "Core_SessionHandler onEventTracked() : No existing session, creating new one."
      4 -> "Core_SessionHandler onEventTracked() : Session expired."
      5 -> "Core_SessionHandler onEventTracked() : "
      6 -> "Core_SessionHandler onAppClose() : "
      7 -> "Core_SessionHandler onNotificationClicked() : "
      8 -> "Core_SessionHandler onNotificationClickedForAnotherInstance() : "
      9 -> "Core_SessionHandler batchPreviousDataAndCreateNewSession() : Will batch data and create a new session."
      10 -> "Core_SessionHandler updateSessionIfRequired() : No saved session, creating a new session."
      11 -> "Core_SessionHandler updateSessionIfRequired() : updating traffic source"
      12 -> "Core_SessionHandler updateSessionIfRequired() : Cannot update existing session, will create new session if required."
      13 -> "Core_SessionHandler updateSessionIfRequired() : Previous session expired, creating a new one."
      14 -> "Core_SessionHandler updateSessionIfRequired() : Source changed, will create a new session"
      15 -> "Core_SessionHandler updateUserSessionIfRequired() : "
      16 -> "Core_SessionHandler updateUserSessionIfRequired() : "
      17 -> "Core_SessionHandler onSdkDisabled() : "
      18 -> "Core_SessionHandler createNewSession() : "
      19 -> "Core_SessionHandler onSdkEnabled() : "
      20 -> "Core_SessionHandler onLogout() : "
      21 -> "Core_SessionHandler onEventTracked() : Non interactive event, return"
      22 -> "Core_SessionHandler onEventTracked() : User attribute tracked, return"
      23 -> {
          try {
              // This uses the no-argument constructor by reflection. A missing class or
              // constructor, a failing constructor, or a failed cast is caught below rather than
              // propagated.
              InAppHandlerImpl::class.java.getDeclaredConstructor().newInstance() as InAppHandler
          } catch (t: Throwable) {
              // The failure is logged and null is returned, so callers get null instead of a
              // handler.
              Logger.print(3) {
                  "createInstance() : Could not create instance of com.moengage.inapp.internal.InAppHandlerImpl"
              }
              null
          }
      }
      // The concrete subclass of BaseFrequencyCapRule is resolved at runtime, not fixed here.
      24 -> PolymorphicSerializer(BaseFrequencyCapRule::class)
      // Names pair with constants by index: values()[0] is written as day, [1] as hour and [2] as
      // session. So the arrays must match the enum's constants in length and order. The null
      // entries mean no per-constant annotations, and the last null means no class annotations.
      25 -> createAnnotatedEnumSerializer(
          "com.moengage.inapp.internal.model.frequencycapping.TimeUnit",
          TimeUnit.values(),
          arrayOf("day", "hour", "session"),
          arrayOf(null, null, null),
          null
      )
      26 -> "TriggerEvaluator_2.5.0_TriggerEvaluatorRepository saveCampaignForModule() : "
      27 -> "TriggerEvaluator_2.5.0_TriggerEvaluatorRepository getActiveCampaignsPathInfo() : "
      // Any type not listed, including negatives and values above 28, falls through to the generic
      // trackEvent prefix.
      28 -> "Core_EventHandler trackEvent() : Batch count reached will flush events"
      else -> "Core_EventHandler trackEvent() : "
    }
  }

}
