/*
 * Runs one deferred call chosen by index, casting its three captured values to the types that call
 * expects, so a mismatched index and value set fails with a cast exception only when run. Indices
 * 1 to 17 and 19 to 27 just forward the values in stored order to a static helper of the named
 * class. Index 0 records a universal link click and then starts a sync, 18 fetches the device id,
 * 28 runs a script in a WebView, and every other index invokes a Flutter method channel.
 */
package app.dispatch

import android.content.Context
import android.media.AudioTrack
import android.os.Handler
import android.webkit.WebView
import androidx.camera.core.ImageProcessor
import androidx.camera.core.impl.utils.MappingRedirectableLiveData
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.InternalImageProcessor
import androidx.camera.core.processing.SurfaceEdge
import androidx.camera.core.processing.SurfaceProcessorNode
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LiveData
import androidx.media3.common.Format
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import androidx.media3.exoplayer.drm.KeyRequestInfo
import androidx.room.QueryInterceptorDatabase
import androidx.work.WorkerParameters
import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkerWrapper
import com.builttoroam.devicecalendar.CalendarDelegate
import com.google.common.util.concurrent.AsyncFunction
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.SettableFuture
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.jarvan.fluwx.FluwxPlugin
import com.llfbandit.record.RecorderWrapper
import com.llfbandit.record.record.recorder.engine.CaptureEngine
import com.llfbandit.record.record.recorder.engine.CaptureEvent
import com.mapbox.common.LifecycleMonitorAndroid
import com.mapbox.common.LifecycleMonitoringState
import com.mapbox.common.TileRegionEstimateProgress
import com.mapbox.common.TileRegionLoadProgress
import com.mapbox.maps.StylePackLoadProgress
import com.mapbox.maps.mapbox_maps.offline.OfflineController
import com.mapbox.maps.mapbox_maps.offline.TileStoreController
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMetaData
import com.moengage.campaigns.core.internal.repository.GarviVoRepository
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.meta.IntentMetaData
import com.moengage.core.internal.utils.currentMillis
import com.moengage.core.internal.utils.getMoEngageDeviceId
import com.moengage.core.internal.utils.getRequestId
import com.moengage.core.listeners.OnDeviceIdAvailableListener
import com.moengage.flutter.MoEngageFlutterPlugin
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

/**
 * Runs one of several deferred calls, selected by [index], with up to three captured values.
 */
class DelegatingRunnable(
    @JvmField val firstParam: Any?,
    @JvmField val index: Int,
    @JvmField val secondParam: Any?,
    @JvmField val thirdParam: Any?
) : Runnable {

    /**
     * Stores sdkInstance first and context second, the reverse of this constructor's order, and
     * fixes index to 18 so the casts in branch 18 match.
     */
    constructor(context: Context, sdkInstance: SdkInstance, listener: OnDeviceIdAvailableListener) : this(sdkInstance, 18, context, listener)

    override fun run() {
        // Every cast here is to a non-null type, so a null in any slot throws before the target
        // runs; the one exception is thirdParam in branch 9, which is not cast.
        when (index) {
            0 -> {
                val handler = firstParam as UniversalLinkClickHandler
                val context = secondParam as Context
                val intentData = thirdParam as IntentMetaData
                val sdkInstance = handler.a
                // Every step below sits in this try, so a failure in repository access, link
                // parsing, storage or sync is logged with the throwable and swallowed, and the
                // runnable never throws to its executor.
                try {
                    sdkInstance.logger.log(message = HandlerLogMessage(handler, 10))

                    // track universal link click
                    val isDataTrackingDisabled = GarviVoRepository.repository(
                        sdkInstance,
                        context
                    ).isDataTrackingDisabled
                    // With tracking disabled the method logs and returns before parsing the
                    // intent, so no click is stored or synced.
                    if (isDataTrackingDisabled) {
                        sdkInstance.logger.log(message = HandlerLogMessage(handler, 11))
                        return
                    }

                    val uLinkParams = handler.getUniversalLinkParams(intentData.intentUri)
                    // A null result means no universal link parameters were found in the intent
                    // URI; nothing is stored in that case.
                    if (uLinkParams == null) {
                        sdkInstance.logger.log(message = HandlerLogMessage(handler, 12))
                        return
                    }

                    sdkInstance.logger.log(message = ValueLogMessage(1, uLinkParams, handler))

                    val garviVoRepository = GarviVoRepository.repository(
                        sdkInstance,
                        context
                    )
                    // The click is stamped with the current time and a fresh request id and saved
                    // before syncing, so if the sync fails the row stays in the repository for a
                    // later UniversalLinkSyncTask run, which deletes rows only on success.
                    val uLinkClickMeta = UniversalLinkClickMeta(
                        ClickedURL = uLinkParams,
                        ClickTime = currentMillis(),
                        metaData = UniversalLinkClickMetaData(requestId = getRequestId())
                    )
                    garviVoRepository.addUniversalLinkClick(uLinkClickMeta)

                    // Sync is started only after the insert has returned, so the click just stored
                    // is already in the repository when it begins.
                    handler.syncUniversalLinkClickData(context)
                } catch (t: Throwable) {
                    // Level 1 is passed along with the throwable; the message object is built with
                    // code 13, distinct from codes 10 to 12 used on the paths above.
                    sdkInstance.logger.log(1, t, message = HandlerLogMessage(handler, 13))
                }
            }
            // Branches 1 to 17 and 19 to 27 add no logic of their own; each helper runs on
            // whatever thread or executor runs this runnable.
            1 -> MappingRedirectableLiveData.a(
                firstParam as LiveData<*>,
                secondParam as MappingRedirectableLiveData<*>,
                thirdParam as LiveData<*>
            )
            2 -> DefaultSurfaceProcessor.m(
                firstParam as DefaultSurfaceProcessor,
                secondParam as Runnable,
                thirdParam as Runnable
            )
            3 -> InternalImageProcessor.b(
                firstParam as InternalImageProcessor,
                secondParam as ImageProcessor.Request,
                thirdParam as CallbackToFutureAdapter.Completer<*>
            )
            4 -> SurfaceProcessorNode.a(
                firstParam as SurfaceProcessorNode,
                secondParam as SurfaceEdge,
                thirdParam as Map.Entry<*, *>
            )
            5 -> DualSurfaceProcessor.a(
                firstParam as DualSurfaceProcessor,
                secondParam as Runnable,
                thirdParam as Runnable
            )
            6 -> AudioSource.b(
                firstParam as AudioSource,
                secondParam as Executor,
                thirdParam as AudioSource.AudioSourceCallback
            )
            7 -> BufferedAudioStream.e(
                firstParam as BufferedAudioStream,
                secondParam as AudioStream.AudioStreamCallback,
                thirdParam as Executor
            )
            8 -> Util.c(
                firstParam as ListenableFuture<*>,
                secondParam as SettableFuture<*>,
                thirdParam as AsyncFunction<*, *>
            )
            // thirdParam is passed without a cast, so this branch accepts any value, including
            // null, in that slot.
            9 -> Util.a(
                firstParam as SettableFuture<*>,
                secondParam as Runnable,
                thirdParam
            )
            10 -> AudioRendererEventListener.EventDispatcher.i(
                firstParam as AudioRendererEventListener.EventDispatcher,
                secondParam as Format,
                thirdParam as DecoderReuseEvaluation
            )
            // Unlike its neighbours, this branch passes an AudioTrack rather than an instance of
            // the named class first; branch 24 likewise starts with a map entry.
            11 -> AudioTrackAudioOutput.a(
                firstParam as AudioTrack,
                secondParam as Handler,
                thirdParam as ListenerSet<*>
            )
            12 -> DrmSessionEventListener.EventDispatcher.d(
                firstParam as DrmSessionEventListener.EventDispatcher,
                secondParam as DrmSessionEventListener,
                thirdParam as Exception
            )
            13 -> DrmSessionEventListener.EventDispatcher.f(
                firstParam as DrmSessionEventListener.EventDispatcher,
                secondParam as DrmSessionEventListener,
                thirdParam as KeyRequestInfo
            )
            14 -> QueryInterceptorDatabase.F(
                firstParam as QueryInterceptorDatabase,
                secondParam as String,
                thirdParam as Array<Any?>
            )
            15 -> QueryInterceptorDatabase.C(
                firstParam as QueryInterceptorDatabase,
                secondParam as String,
                thirdParam as List<*>
            )
            16 -> Processor.c(
                firstParam as Processor,
                secondParam as ListenableFuture<*>,
                thirdParam as WorkerWrapper
            )
            17 -> WorkLauncherImpl.a(
                firstParam as WorkLauncherImpl,
                secondParam as StartStopToken,
                thirdParam as WorkerParameters.RuntimeExtras
            )
            // The device id lookup takes context first, so the stored values are passed in a
            // different order from how they were captured, with the listener passed through as
            // given.
            18 -> {
                val context = secondParam as Context
                val sdkInstance = firstParam as SdkInstance
                val onDeviceIdAvailableListener = thirdParam as OnDeviceIdAvailableListener
                getMoEngageDeviceId(context, sdkInstance, onDeviceIdAvailableListener)
            }
            19 -> CalendarDelegate.b(
                firstParam as CalendarDelegate,
                secondParam as Ref.ObjectRef<*>,
                thirdParam as MethodChannel.Result
            )
            20 -> CalendarDelegate.a(
                firstParam as CalendarDelegate,
                secondParam as List<*>,
                thirdParam as MethodChannel.Result
            )
            21 -> CrashlyticsCore.i(
                firstParam as CrashlyticsCore,
                secondParam as Throwable,
                thirdParam as Map<*, *>
            )
            22 -> FluwxPlugin.c(
                firstParam as FluwxPlugin,
                secondParam as String,
                thirdParam as String
            )
            23 -> RecorderWrapper.k(
                firstParam as RecorderWrapper,
                secondParam as CaptureEngine,
                thirdParam as CaptureEvent.Failed
            )
            24 -> LifecycleMonitorAndroid.d(
                firstParam as Map.Entry<*, *>,
                secondParam as LifecycleMonitoringState,
                thirdParam as String
            )
            25 -> OfflineController.i(
                firstParam as OfflineController,
                secondParam as String,
                thirdParam as StylePackLoadProgress
            )
            26 -> TileStoreController.r(
                firstParam as TileStoreController,
                secondParam as String,
                thirdParam as TileRegionLoadProgress
            )
            27 -> TileStoreController.s(
                firstParam as TileStoreController,
                secondParam as String,
                thirdParam as TileRegionEstimateProgress
            )
            28 -> {
                // script is spliced verbatim between the parentheses of startClarity, so it must
                // already be a valid JavaScript expression; for a script of {"a":1} the page runs
                // startClarity({"a":1});.
                val script = firstParam as String
                // WebView requires evaluateJavascript on its own thread, so this branch only works
                // when the runnable is run there.
                val webView = secondParam as WebView
                val callback = thirdParam as () -> Any?
                webView.evaluateJavascript(
                    "startClarity($script);",
                    com.microsoft.clarity.bridges.d(callback, 0)
                )
            }
            else -> {
                // Any index not matched above lands here, for example 29 or -1, and the values are
                // then read as method name, payload and plugin.
                val methodName = firstParam as String
                val payload = secondParam as String
                val plugin = thirdParam as MoEngageFlutterPlugin
                try {
                    // The safe call makes this a silent no-op while the static d field of
                    // MoEngageFlutterPlugin is null.
                    MoEngageFlutterPlugin.d?.invokeMethod(methodName, payload)
                } catch (t: Throwable) {
                    // A failure from invokeMethod is logged through the static Logger with the
                    // throwable and not rethrown.
                    Logger.print(1, t, message = com.moengage.flutter.g(plugin, 13))
                }
            }
        }
    }
}
