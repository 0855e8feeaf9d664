/*
 * Runs one deferred action chosen by an integer kind, using a target and an argument captured when
 * the task is built. run() casts both values to the types that kind expects, then either calls a
 * static helper or runs the logic inline: reading a bundled SDK version, calling push and token
 * listeners, waiting for executor shutdown, hiding or dismissing in-app nudges, tracking feature
 * flags and evaluating triggered campaigns. The class itself holds no mutable state, so any shared
 * state lives in the targets passed in. The campaign-sync kind 25 finishes by submitting a new
 * kind 26 task that removes cached paths for campaigns missing from the sync.
 */
package com.mapbox.maps.renderer

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.SignalCredentialStateResponse
import androidx.credentials.playservices.controllers.CredentialProviderController
import androidx.credentials.playservices.controllers.identitycredentials.signalcredentialstate.SignalCredentialStateController
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import co.lordaria.flutter_contacts.native_.impl.ShowPickerImpl
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.alrolix.kasada.KasadaPlugin
import com.mapbox.maps.renderer.egl.EGLCore
import com.microsoft.clarity.generated.ConnectivityChangedEventData
import com.microsoft.clarity.generated.PigeonEventSink
import com.moengage.analytics.internal.SessionHandler
import com.moengage.analytics.internal.events.transformEventAttributesForEvaluationPackage
import com.moengage.core.internal.executor.AsyncHandler
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.featureusage.FeaturesUsageTracker
import com.moengage.core.internal.global.GlobalCache
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.IntegrationMeta
import com.moengage.core.internal.model.analytics.TrafficSource
import com.moengage.core.internal.utils.SynchronizedData
import com.moengage.firebase.listener.NonMoEngagePushListener
import com.moengage.firebase.listener.OnFcmRegistrationCompleteListener
import com.moengage.inapp.R
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder
import com.moengage.inapp.internal.engine.builder.nudges.VideoNudgeBuilder
import com.moengage.inapp.internal.toInAppConfigMeta
import com.moengage.plugin.base.internal.PluginHelper
import com.moengage.pushbase.model.TokenRegistrationResult
import com.moengage.trigger.evaluator.internal.CampaignHandler
import com.moengage.trigger.evaluator.internal.CampaignPathManager
import com.moengage.trigger.evaluator.internal.TriggerEvaluatorInstanceProvider
import com.moengage.trigger.evaluator.internal.enrichAttributesForTriggeredEvaluation
import com.moengage.trigger.evaluator.internal.getAllowedDurationForSecondaryEvent
import com.moengage.trigger.evaluator.internal.models.CampaignModule
import com.moengage.trigger.evaluator.internal.models.CampaignPathInfo
import com.moengage.trigger.evaluator.internal.models.EnrichedEvent
import com.moengage.trigger.evaluator.internal.models.TriggerCampaignData
import dev.sytetia.plus.connectivity.ConnectivityBroadcastReceiver
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.webviewflutter.JavaScriptChannel
import java.io.BufferedReader
import java.io.InputStreamReader
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.android.HandlerContext
import org.apache.commons.io.input.ReadAheadInputStream
import org.app.settings.ExpirationTimer
import org.json.JSONObject

/**
 * Runnable that performs one of several deferred actions, selected by [kind],
 * on [target] with [argument].
 */
class RenderDispatchTask(
  val kind: Int,
  val target: Any?,
  val argument: Any?
) : Runnable {
  /**
   * Callers must pair each kind with a target and argument of the matching types: a mismatch
   * throws ClassCastException from run(), and generic casts are unchecked, so a wrong element type
   * only fails later when an element is read.
   */
  @Suppress("UNCHECKED_CAST")
  override fun run() {
    // Kinds 0 to 28 have their own branches; any other value, negative ones included, falls
    // through to the else branch.
    when (kind) {
      0 -> MapboxRenderThread.g(
        target as MapboxRenderThread,
        argument as RenderEvent
      )

      1 -> EGLCore.a(
        target as HashSet<*>,
        argument as RendererError
      )

      2 -> EGLCore.b(
        target as LinkedList<*>,
        argument as RendererSetupErrorListener
      )

      // The version is read from the Flutter plugin's bundled config.json asset and recorded as
      // integration metadata for the given instance id.
      3 -> {
        val context = target as Context
        val instanceId = argument as String
        Logger.print { "Starting fetch sdk version for instanceId: $instanceId" }
        // The try block is an expression, so version is either the parsed value or the empty
        // string from the catch.
        val version = try {
          val bufferedReader = BufferedReader(
            InputStreamReader(
              context.assets.open("flutter_assets/packages/moengage_flutter/config.json"),
              Charsets.UTF_8
            ),
            8192
          )
          // use() closes the reader and its asset stream even when readText() throws.
          val text = bufferedReader.use { it.readText() }
          // If the JSON cannot be parsed or has no "version" key, an exception is thrown and the
          // catch below handles it.
          JSONObject(text).getString("version")
        } catch (th: Throwable) {
          Logger.print(1, th) { "Fetch sdk version failed." }
          ""
        }
        // This runs after both the success and the failure path, so metadata is always added, with
        // an empty version when reading failed.
        PluginHelper.addIntegrationMeta(IntegrationMeta("flutter", version), instanceId)
      }

      4 -> FlutterFirebaseCrashlyticsPlugin.d(
        target as EventChannel.EventSink,
        argument as String
      )

      5 -> ConnectivityBroadcastReceiver.b(
        target as ConnectivityBroadcastReceiver,
        argument as List<*>
      )

      // The target is cast with an Any? type argument, so a null argument is stored as is.
      6 -> (target as SynchronizedData<Any?>).set(argument)

      // The argument is passed through without a cast.
      7 -> CredentialProviderController.a(
        target as CredentialManagerCallback<*, *>,
        argument
      )

      8 -> KasadaPlugin.d(
        target as MethodChannel.Result,
        argument as Map<*, *>
      )

      9 -> FlutterFirebaseCorePlugin.d(
        target as String,
        argument as TaskCompletionSource<*>
      )

      10 -> FlutterFirebasePluginRegistry.b(
        target as FirebaseApp,
        argument as TaskCompletionSource<*>
      )

      11 -> JavaScriptChannel.a(
        target as JavaScriptChannel,
        argument as String
      )

      12 -> SignalCredentialStateController.e(
        target as CredentialManagerCallback<*, *>,
        argument as SignalCredentialStateResponse
      )

      13 -> {
        val continuation = target as CancellableContinuation<Unit>
        val handlerContext = argument as HandlerContext
        with(continuation) {
          // with(continuation) makes the continuation the receiver that resumeUndispatched needs,
          // so it resumes on the current thread instead of being dispatched through handlerContext
          // again.
          handlerContext.resumeUndispatched(Unit)
        }
      }

      14 -> {
        val listener = target as OnFcmRegistrationCompleteListener
        val result = argument as TokenRegistrationResult
        // A Throwable from the listener is logged rather than rethrown, so a failing callback does
        // not end the thread that runs this task.
        try {
          listener.onComplete(
            result
          )
        } catch (e: Throwable) {
          Logger.print(1, e) { "onComplete() : Token registration listener failed." }
        }
      }

      15 -> {
        val listener = target as NonMoEngagePushListener
        val remoteMessage = argument as RemoteMessage
        // Only Exception is caught here, unlike kind 14, so an Error thrown by the push listener
        // still propagates out of run().
        try {
          listener.onPushReceived(
            remoteMessage
          )
        } catch (e: Exception) {
          Logger.print(1, e) { "onPushReceived() : Push listener failed." }
        }
      }

      16 -> FragmentStrictMode.b(
        target as FragmentStrictMode.Policy,
        argument as Violation
      )

      17 -> FragmentStrictMode.a(
        target as String,
        argument as Violation
      )

      18 -> ExpirationTimer.expire(
        target as ExpirationTimer,
        argument as () -> Unit
      )

      19 -> ReadAheadInputStream.z(
        target as ReadAheadInputStream,
        argument as ByteArray
      )

      20 -> {
        val asyncHandler = target as AsyncHandler
        val onShutdownComplete = argument as () -> Unit
        try {
          Logger.print { "onInstanceDestroyed() : Shutting down executors." }
          val timeUnit = TimeUnit.SECONDS
          // Each awaitTermination waits up to 5 seconds, one after the other. The running thread
          // can block for about 10 seconds in the worst case.
          val normalWorkerShutDown = asyncHandler.a.value.awaitTermination(5L, timeUnit)
          val blockingWorkerShutDown = asyncHandler.b.value.awaitTermination(5L, timeUnit)
          // A timeout is only logged; no further step is taken on the executors.
          if (!normalWorkerShutDown || !blockingWorkerShutDown) {
            Logger.print { "onInstanceDestroyed() : Failed to cleanly shutdown executors." }
          }
        } catch (th: Throwable) {
          Logger.print(1, th) { "onInstanceDestroyed() : Shutdown failed." }
        } finally {
          // Placing the callback in finally means it runs after a clean wait, a timeout or an
          // exception.
          onShutdownComplete()
        }
      }

      21 -> {
        val view = target as View
        val nudgeBuilder = argument as ResizeableNudgeBuilder
        // 8 is View.GONE, so a view that is already gone is left alone and no second fade-out is
        // attached.
        if (view.visibility != 8) {
          val animationLoadAnimation = AnimationUtils.loadAnimation(nudgeBuilder.widgetBuilderMeta.context, R.anim.fade_out)
          animationLoadAnimation.duration = 300L
          // With fillAfter false, the view does not keep the animation's end state; its final look
          // comes from the GONE visibility.
          animationLoadAnimation.fillAfter = false
          view.animation = animationLoadAnimation
          view.visibility = 8
        }
      }

      22 -> {
        val videoNudgeBuilder = target as VideoNudgeBuilder
        val container = argument as RelativeLayout
        try {
          // All steps sit inside one try, so a failure in lookup or dismissal is logged and not
          // rethrown.
          videoNudgeBuilder.widgetBuilderMeta.sdkInstance.logger.log(1) { "Video load failed, dismissing in-app." }
          val viewHandler = InAppInstanceProvider.getControllerForInstance(videoNudgeBuilder.widgetBuilderMeta.sdkInstance).viewHandler
          val inAppConfigMeta = videoNudgeBuilder.widgetBuilderMeta.payload.toInAppConfigMeta(videoNudgeBuilder.widgetBuilderMeta.sdkInstance)
          videoNudgeBuilder.widgetBuilderMeta.sdkInstance.logger.log { "Dismissing in-app." }
          viewHandler.dismissInApp(videoNudgeBuilder.widgetBuilderMeta.context, inAppConfigMeta, container)
          // The stat is recorded only after dismissInApp returns; if dismissal throws, the stat
          // update is skipped.
          InAppInstanceProvider.getDeliveryLoggerForInstance(videoNudgeBuilder.widgetBuilderMeta.sdkInstance).updateStatForCampaign(videoNudgeBuilder.widgetBuilderMeta.payload, "IMP_VDO_LOAD_FLR")
        } catch (th: Throwable) {
          videoNudgeBuilder.widgetBuilderMeta.sdkInstance.logger.log(1, th) { "Failed to dismiss in-app after video load failure." }
        }
      }

      23 -> {
        val eventSink = target as PigeonEventSink<ConnectivityChangedEventData>
        val connectivity = argument as List<String>
        // The whole connectivity list is wrapped in one event and sent as a single success value.
        eventSink.success(ConnectivityChangedEventData(connectivity))
      }

      24 -> {
        val tracker = target as FeaturesUsageTracker
        val features = argument as Map<String, String>
        val sdkInstance = tracker.a
        val trackedFeatures = tracker.c
        sdkInstance.logger.log { "trackModuleFeatures() : $features" }
        try {
          for ((key, value) in features) {
            // Only changed or new entries are written. For example, with tracked {x=1} and input
            // {x=1, y=2}, only y is added and d is set to true. When nothing differs, d is left as
            // it was, not reset to false.
            if (trackedFeatures[key] != value) {
              sdkInstance.logger.log(4) { "trackModuleFeatures() : Updating feature $key -> $value" }
              trackedFeatures[key] = value
              tracker.d = true
            }
          }
        } catch (th: Throwable) {
          sdkInstance.logger.log(1, th) { "trackModuleFeatures() : Failed." }
        }
      }

      25 -> {
        val campaignHandler = target as CampaignHandler
        val sdkInstance = campaignHandler.b
        val campaigns = argument as List<TriggerCampaignData>
        try {
          val moduleCacheManager = campaignHandler.e
          val repositoryForInstance = TriggerEvaluatorInstanceProvider.getRepositoryForInstance(campaignHandler.a, sdkInstance)
          val campaignIds = ArrayList<String>()
          // The destructuring follows the component order of TriggerCampaignData: id, payload,
          // expiry time.
          for ((campaignId, payload, expiryTime) in campaigns) {
            sdkInstance.logger.log { "handleCampaignDataSync() : Campaign: $campaignId, expiry: $expiryTime, payload: $payload" }
            campaignIds.add(campaignId)
            val campaignPathInfo = moduleCacheManager.getCampaignPath(campaignHandler.c, campaignId)
            // Each campaign takes one of three paths: it has no cached path yet, its expiry is
            // unchanged, or only its expiry needs updating.
            if (campaignPathInfo == null) {
              sdkInstance.logger.log { "handleCampaignDataSync() : No evaluation path present for campaign" }
              val triggeredPath = CampaignPathManager(sdkInstance).buildCampaignTriggeredPath(payload)
              sdkInstance.logger.log { "handleCampaignDataSync() : Triggered path: $triggeredPath" }
              // A new path is created with -1L in the fifth slot and the payload's allowed
              // secondary-event duration in the sixth.
              val newCampaignPathInfo = CampaignPathInfo(
                campaignHandler.c,
                campaignId,
                expiryTime,
                triggeredPath,
                -1L,
                getAllowedDurationForSecondaryEvent(payload)
              )
              // The path is added to the in-memory cache first and then saved to the repository.
              // If the save throws, the cache already holds the entry.
              moduleCacheManager.addCacheForCampaignPath(newCampaignPathInfo)
              repositoryForInstance.saveCampaignForModule(newCampaignPathInfo)
              sdkInstance.logger.log { "handleCampaignDataSync() : Evaluation path saved." }
            } else if (campaignPathInfo.campaignExpiryTime == expiryTime) {
              sdkInstance.logger.log { "handleCampaignDataSync() : Expiry time unchanged for campaign: $campaignId" }
            } else {
              sdkInstance.logger.log { "handleCampaignDataSync() : Updating expiry time for campaign: $campaignId" }
              // The cached object is changed in place and then the repository is updated with the
              // same values, which keeps both copies in step.
              campaignPathInfo.campaignExpiryTime = expiryTime
              repositoryForInstance.updateExpiryTimeForCampaign(campaignPathInfo.campaignId, campaignPathInfo.campaignExpiryTime)
            }
          }
          sdkInstance.logger.log { "handleCampaignDataSync() : Campaigns Updated!" }
          sdkInstance.logger.log { "handleCampaignDataSync() : Active campaigns: $campaignIds" }
          // Every id from this sync is passed on, so kind 26 deletes each cached path whose id is
          // missing. An empty campaign list therefore leads to every cached path being deleted.
          sdkInstance.taskHandler.submit(Job("TAG_TRG_EVL_DELETE_EXPIRED_CAMPAIGN_PATH", false, RenderDispatchTask(26, campaignHandler, campaignIds)))
          // The evaluation path is marked available only after the loop finishes. An exception
          // inside the loop jumps to the catch and skips this step, the deletion job and the call
          // to c().
          moduleCacheManager.updateEvaluationPathAvailableStatus(campaignHandler.c, true)
          campaignHandler.c()
        } catch (th: Throwable) {
          sdkInstance.logger.log(1, th) { "handleCampaignDataSync() : Failed." }
        }
      }

      26 -> {
        val campaignHandler = target as CampaignHandler
        val sdkInstance = campaignHandler.b
        val activeCampaignIds = argument as ArrayList<String>
        try {
          // Unavailable paths are gathered in a separate list before any of them is passed to a.
          // The loop over allCampaignPaths therefore runs before any deletion work starts.
          val allCampaignPaths = campaignHandler.e.getAllCampaignPaths(campaignHandler.c)
          val unavailablePaths = ArrayList<CampaignPathInfo>()
          for ((key, campaignPathInfo) in allCampaignPaths) {
            // activeCampaignIds is an ArrayList, so each contains() check is a linear scan.
            if (!activeCampaignIds.contains(key)) {
              unavailablePaths.add(campaignPathInfo)
            }
          }
          sdkInstance.logger.log { "deleteUnavailableCampaignPaths() : Deleting paths: $unavailablePaths" }
          for (campaignPathInfo in unavailablePaths) {
            campaignHandler.a(campaignPathInfo)
          }
        } catch (th: Throwable) {
          sdkInstance.logger.log(1, th) { "deleteUnavailableCampaignPaths() : Failed." }
        }
      }

      27 -> {
        val campaignHandler = target as CampaignHandler
        val event = argument as Event
        // Holding the lock on campaignHandler.d means events are handled one at a time by every
        // caller that uses this lock. This keeps evaluation from interleaving with other work
        // guarded by the same object.
        synchronized(campaignHandler.d) {
          try {
            campaignHandler.b.logger.log { "handleEventSync() : Event: $event" }
            // The evaluation path availability decides whether the event is evaluated now or
            // queued as a pending event.
            val evaluationPathAvailable = campaignHandler.e.isEvaluationPathAvailable(campaignHandler.c)
            when (evaluationPathAvailable) {
              true -> {
                val eventName = event.name
                val attributes = transformEventAttributesForEvaluationPackage(event.attributes)
                val enrichedEvent = EnrichedEvent(
                  eventName,
                  enrichAttributesForTriggeredEvaluation(
                    attributes,
                    GlobalCache.getAppMeta(campaignHandler.a),
                    GlobalCache.getPlatformInfo(campaignHandler.a)
                  )
                )
                campaignHandler.b.logger.log { "handleEventSync() : Enriched event: $enrichedEvent" }
                val (primaryEvaluatedEvents, primaryFailedEvents) = campaignHandler.d(event, enrichedEvent)
                val (secondaryEvaluatedEvents, secondaryFailedEvents) = campaignHandler.e(enrichedEvent)
                // The merge is done in order, primary results first and secondary second. When
                // both use the same key, the secondary entry replaces the primary one, and
                // LinkedHashMap keeps the first insertion position.
                val evaluatedEvents = LinkedHashMap<String, Event>()
                evaluatedEvents.putAll(primaryEvaluatedEvents)
                evaluatedEvents.putAll(secondaryEvaluatedEvents)
                val failedEvents = LinkedHashMap<String, EnrichedEvent>()
                failedEvents.putAll(primaryFailedEvents)
                failedEvents.putAll(secondaryFailedEvents)
                // Listeners are notified only for non-empty maps, so an event that matched nothing
                // produces no success or failure call.
                if (!evaluatedEvents.isEmpty()) {
                  campaignHandler.b.logger.log { "handleEventSync() : Evaluation success: $evaluatedEvents" }
                  campaignHandler.e.notifyCampaignEvaluationSuccess(campaignHandler.c, evaluatedEvents)
                }
                if (!failedEvents.isEmpty()) {
                  campaignHandler.b.logger.log { "handleEventSync() : Evaluation failed: $failedEvents" }
                  campaignHandler.e.notifyTriggerEvaluationFailed(campaignHandler.c, failedEvents)
                }
              }

              // Events that arrive before a campaign sync has set the path as available are stored
              // and not evaluated now.
              false -> {
                campaignHandler.b.logger.log { "handleEventSync() : Evaluation path not available, adding event to pending events." }
                campaignHandler.e.addEventToPendingEvents(campaignHandler.c, event)
              }
            }
            campaignHandler.b.logger.log { "handleEventSync() : Completed for event: ${event.name}" }
          } catch (th: Throwable) {
            campaignHandler.b.logger.log(1, th) { "handleEventSync() : Failed." }
          }
        }
      }

      28 -> {
        val sessionHandler = target as SessionHandler
        // The traffic source may be null, and null is passed to onNotificationClicked unchanged.
        val trafficSource = argument as TrafficSource?
        sessionHandler.onNotificationClicked(trafficSource)
      }

      else -> ShowPickerImpl.e(
        target as Activity,
        argument as ShowPickerImpl
      )
    }
  }
}
