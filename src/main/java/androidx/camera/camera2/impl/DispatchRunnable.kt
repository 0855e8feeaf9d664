/*
 * Packs many different deferred calls into one Runnable type: a caller stores an integer opcode
 * and four untyped argument slots, and run later picks the branch for that opcode and casts each
 * slot to the parameter type of the call it makes. The slots carry no type information, so whoever
 * builds an instance must put each value in the slot its opcode expects, and a mismatch only shows
 * up when run executes. Most branches forward the slot values to a single call, while opcodes 16,
 * 22 and 28 do some work inline. Only opcodes 22 and 28 catch failures; in every other branch an
 * exception from a cast or a call leaves run on the thread executing it.
 */
package androidx.camera.camera2.impl

import android.content.Context
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.net.http.SslError
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

import androidx.camera.camera2.adapter.CameraUseCaseAdapter
import androidx.camera.camera2.adapter.CaptureResultAdapter
import androidx.camera.camera2.pipe.RequestMetadata
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.core.impl.CameraCaptureFailure
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.preload.BasePreloadManager
import androidx.media3.exoplayer.source.preload.PreloadException
import androidx.work.Configuration
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId

import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.mapbox.maps.GeoJSONSourceData
import com.mapbox.maps.MapboxStyleManager
import com.mapbox.maps.extension.style.sources.generated.GeoJsonSource
import com.mapbox.maps.mapbox_maps.offline.OfflineController
import com.mapbox.maps.plugin.viewport.ViewportPluginImpl
import com.mapbox.maps.plugin.viewport.ViewportStatus
import com.mapbox.maps.plugin.viewport.ViewportStatusObserver
import com.mapbox.maps.plugin.viewport.data.ViewportStatusChangeReason
import com.moengage.analytics.internal.AnalyticsController
import com.moengage.core.Properties
import com.moengage.core.internal.ComplianceHelper
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.SdkStatus
import com.moengage.core.internal.state.isUserActivityAllowed
import com.moengage.firebase.internal.FcmController
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.model.testinapp.TestInAppCampaignData
import com.moengage.pushbase.internal.PushHelper
import com.moengage.pushbase.internal.addNotificationToInboxIfRequired
import com.moengage.pushbase.internal.updateClickToInbox

import io.flutter.plugins.firebase.analytics.FlutterFirebaseAnalyticsPlugin
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin
import io.flutter.plugins.firebase.crashlytics.generated.RecordErrorRequest
import io.flutter.plugins.webviewflutter.WebViewClientProxyApi

import java.util.Date
import java.util.concurrent.Executor

import kotlinx.serialization.json.JsonObject

import fcm.logs.FcmLogMessages
import app.log.PushLogMessage

/** Hands a stored argument on as whatever type the called method's parameter takes. */
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.asArg(): T = this as T

/**
 * Runs one of several deferred calls, chosen by [opcode], with up to four stored arguments.
 */
class DispatchRunnable(
    // The opcode used to distinguish the type of runnable
    val opcode: Int,
    // A generic parameter, the otherwise type-specific part of the runnable
    val first: Any?,
    // A generic parameter, the otherwise type-specific part of the runnable
    val second: Any?,
    // A generic parameter, the otherwise type-specific part of the runnable
    val third: Any?,
    // A generic parameter, the otherwise type-specific part of the runnable
    val fourth: Any?
) : Runnable {
    /**
     * Each call to run repeats the chosen call with the same five stored values, since the
     * instance keeps no other state and takes no lock. A slot cast with a plain as throws if the
     * value has another type or, when the target type is non-nullable, if it is null. The nullable
     * casts in opcodes 12, 15, 20, 26 and 28 let null through to the callee.
     */
    override fun run() {
        // Any opcode outside 0 to 28, including a negative one, falls into the last branch, which
        // starts a test in-app session, so an unlisted opcode still runs that call rather than
        // failing.
        when (opcode) {
            // Opcodes 0 to 3 pass capture outcomes to CameraCallbackMap helpers. The even opcodes
            // take a camera2 session and request with a TotalCaptureResult or CaptureFailure, and
            // the odd ones take a CameraCaptureCallback with RequestMetadata and an adapted result
            // or failure.
            0 -> CameraCallbackMap.l(
                first as CameraUseCaseAdapter.CaptureCallbackContainer,
                second as CameraCaptureSession,
                third as CaptureRequest,
                fourth as TotalCaptureResult
            )
            1 -> CameraCallbackMap.d(
                first as CameraCaptureCallback,
                second as CameraCallbackMap,
                third as RequestMetadata,
                fourth as CaptureResultAdapter
            )
            2 -> CameraCallbackMap.e(
                first as CameraUseCaseAdapter.CaptureCallbackContainer,
                second as CameraCaptureSession,
                third as CaptureRequest,
                fourth as CaptureFailure
            )
            3 -> CameraCallbackMap.f(
                first as CameraCaptureCallback,
                second as CameraCallbackMap,
                third as RequestMetadata,
                fourth as CameraCaptureFailure
            )
            4 -> ImageCapture.f(
                first as ImageCapture,
                second as ImageCapture.OutputFileOptions,
                third as Executor,
                fourth as ImageCapture.OnImageSavedCallback
            )
            // The third and fourth slots go through asArg, which lets the callee's parameter type
            // decide the target type instead of naming it here. Because that cast is unchecked,
            // type arguments of a generic parameter are never verified at this point.
            5 -> DefaultSurfaceProcessor.d(
                first as DefaultSurfaceProcessor,
                second as DynamicRange,
                third.asArg(),
                fourth.asArg()
            )
            6 -> DualSurfaceProcessor.h(
                first as DualSurfaceProcessor,
                second as DynamicRange,
                third.asArg(),
                fourth.asArg()
            )
            // Opcodes 7 and 8 both carry a PreloadException in the fourth slot and differ only in
            // whether the second slot holds a MediaItem or a MediaSource.
            7 -> BasePreloadManager.i(
                first as BasePreloadManager<*>, second as MediaItem,
                third.asArg(), fourth as PreloadException
            )
            8 -> BasePreloadManager.j(
                first as BasePreloadManager<*>, second as MediaSource,
                third.asArg(), fourth as PreloadException
            )
            9 -> Schedulers.b(
                first.asArg(), second as WorkGenerationalId,
                third as Configuration, fourth as WorkDatabase
            )
            10 -> DefaultScheduler.b(
                first as DefaultScheduler, second as TransportContext,
                third as TransportScheduleCallback, fourth as EventInternal
            )
            11 -> UserMetadata.c(
                first as UserMetadata, second as String,
                third.asArg(), fourth.asArg()
            )
            // Among the GeoJsonSource branches, only opcode 12 accepts a null source, in the third
            // slot; opcode 13 requires a non-null source in the second slot.
            12 -> GeoJsonSource.a(
                first as MapboxStyleManager, second as String,
                third as GeoJsonSource?, fourth as Date
            )
            13 -> GeoJsonSource.b(
                first as MapboxStyleManager, second as GeoJsonSource,
                third as String, fourth as GeoJSONSourceData
            )
            // Here the stored order differs from the call order: the controller comes from the
            // third slot and is followed by the first, fourth and second slots, so an opcode-14
            // instance must be built with values placed to match.
            14 -> OfflineController.d(
                third as OfflineController, first.asArg(),
                fourth as String, second.asArg()
            )
            15 -> ViewportPluginImpl.b(
                first as ViewportStatusObserver?, second as ViewportStatus,
                third as ViewportStatus?, fourth as ViewportStatusChangeReason
            )
            16 -> {
                val webView = first as WebView
                // The script in the second slot is run by WebView.evaluateJavascript, which
                // delivers its result asynchronously to the callback built from the view, the
                // third slot and the fourth, so run returns before that callback fires.
                webView.evaluateJavascript(
                    second as String,
                    com.microsoft.clarity.bridges.c(webView, third as String, fourth.asArg())
                )
            }
            // Opcodes 17 and 18 first look up the controller tied to the stored SdkInstance, then
            // call it with the remaining three slots.
            17 -> AnalyticsController.getInstance(first as SdkInstance).trackEvent(
                second as Context,
                third as String,
                fourth as Properties
            )
            18 -> CoreInstanceProvider.getControllerForInstance(first as SdkInstance).setCustomDeviceAttribute(
                second as Context,
                third as String,
                fourth.asArg()
            )
            19 -> FlutterFirebaseCrashlyticsPlugin.g(
                first as String, second as String,
                third.asArg(), fourth as FlutterFirebaseCrashlyticsPlugin
            )
            // Opcode 20 accepts a null plugin and a null Handler, while opcode 19 requires a
            // non-null plugin in its fourth slot.
            20 -> FlutterFirebaseCrashlyticsPlugin.k(
                first as RecordErrorRequest, second as FlutterFirebaseCrashlyticsPlugin?,
                third.asArg(), fourth as Handler?
            )
            // The false is fixed by this branch rather than taken from a slot, so every opcode-21
            // call passes the same value for that parameter.
            21 -> (first as ComplianceHelper).b(
                second as Context,
                third as SdkStatus, false, fourth.asArg()
            )
            22 -> {
                val context = first as Context
                val sdkInstance = second as SdkInstance
                val bundle = third as Bundle
                val pushHelper = fourth as PushHelper
                // Both inbox steps share one try, so if the first step throws, the second is
                // skipped. The Throwable is logged through a message lambda and not rethrown, so
                // run returns normally.
                try {
                    addNotificationToInboxIfRequired(context, sdkInstance, bundle)
                    updateClickToInbox(context, sdkInstance, bundle)
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) { PushLogMessage(pushHelper, 21).invoke() }
                }
            }
            23 -> FlutterFirebaseAnalyticsPlugin.p(
                first as FlutterFirebaseAnalyticsPlugin, second as String,
                third as String, fourth.asArg()
            )
            // Opcodes 24 to 27 all take the client implementation and the WebView first. Only
            // opcode 26 tolerates null in its request and error slots.
            24 -> WebViewClientProxyApi.WebViewClientImpl.b(
                first as WebViewClientProxyApi.WebViewClientImpl, second as WebView,
                third as Message, fourth as Message
            )
            25 -> WebViewClientProxyApi.WebViewClientImpl.n(
                first as WebViewClientProxyApi.WebViewClientImpl, second as WebView,
                third as SslErrorHandler, fourth as SslError
            )
            26 -> WebViewClientProxyApi.WebViewClientImpl.i(
                first as WebViewClientProxyApi.WebViewClientImpl, second as WebView,
                third as WebResourceRequest?, fourth as WebResourceError?
            )
            27 -> WebViewClientProxyApi.WebViewClientImpl.k(
                first as WebViewClientProxyApi.WebViewClientImpl, second as WebView,
                third as WebResourceRequest, fourth as WebResourceResponse
            )
            28 -> {
                val controller = first as FcmController
                // The SdkInstance is read from the controller rather than from a slot, and the
                // same instance drives both the checks and the error logging.
                val sdkInstance: SdkInstance = controller.a
                val token = second as String
                val context = third as Context
                // The source slot may be null and is handed to the controller unchanged.
                val source = fourth as String?
                try {
                    // Only passes the token on when user activity is allowed and the SDK's own registration is off
                    if (isUserActivityAllowed(sdkInstance)
                        && !sdkInstance.initConfig.userRegistrationConfig.isRegistrationEnabled
                        && !token.isBlank()
                    ) {
                        // This is reached only when all three checks pass. isBlank rejects both an
                        // empty token and one made only of spaces, so such a token is dropped
                        // without any log entry.
                        controller.a(context, token, source)
                    }
                } catch (t: Throwable) {
                    // Any Throwable from the activity check, the config lookups or the call is
                    // logged and swallowed, so a failure never reaches the thread running this
                    // Runnable.
                    sdkInstance.logger.log(1, t) { FcmLogMessages(controller, 7).invoke() }
                }
            }
            else -> InAppInstanceProvider.getControllerForInstance(first as SdkInstance).startTestInAppSession(
                second as Context,
                third as TestInAppCampaignData,
                fourth as JsonObject
            )
        }
    }

}
