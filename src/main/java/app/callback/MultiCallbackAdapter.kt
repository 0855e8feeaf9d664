/*
 * Lets one object act as any of several callback interfaces by storing three untyped values,
 * owner, first and second, and casting them to what the invoked callback needs. Most overrides
 * pass the cast values, plus the callback's own arguments, straight to a static helper. kind
 * matters only in attachCompleter and run, where it picks the helper. The in-app review completion
 * and the window-insets listener hold their own logic, and the review path chains a
 * PluginResultCallback to answer the Flutter call. A value that does not match the invoked
 * callback only fails, with ClassCastException, when that callback runs.
 */
package app.callback

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.asynclayoutinflater.view.AsyncLayoutInflater
import androidx.camera.core.DynamicRange
import androidx.camera.core.processing.DefaultSurfaceProcessor
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.TrackGroup
import androidx.media3.common.util.Consumer
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MediaSourceEventListener
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.work.ListenableFutureKt
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsTasks
import com.mapbox.bindgen.Expected
import com.mapbox.maps.FeatureStateOperationCallback
import com.mapbox.maps.QueryRenderedFeaturesCallback
import com.mapbox.maps.SnapshotCompleteCallback
import com.mapbox.maps.SnapshotOverlayCallback
import com.mapbox.maps.SnapshotResultCallback
import com.mapbox.maps.Snapshotter
import com.mapbox.maps.StylePackCallback
import com.mapbox.maps.ViewAnnotationOptions
import com.mapbox.maps.mapbox_maps.MapInterfaceController
import com.mapbox.maps.mapbox_maps.offline.OfflineController
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetDescriptor
import com.mapbox.maps.mapbox_maps.pigeons.FeaturesetFeatureId
import com.mapbox.maps.plugin.annotation.AnnotationManagerImpl
import com.mapbox.maps.viewannotation.ViewAnnotationManagerImpl
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.isLandscapeMode
import com.moengage.inapp.internal.engine.BaseViewEngine
import com.moengage.inapp.internal.engine.SystemBarInsetsHelper
import com.moengage.inapp.internal.model.Spacing
import dev.britannio.in_app_review.InAppReviewPlugin
import io.flutter.plugin.common.MethodChannel
import java.nio.file.Path
import java.nio.file.attribute.BasicFileAttributes
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineStart
import org.apache.commons.io.filefilter.PathVisitorFileFilter
import org.apache.commons.io.function.IOSupplier

/**
 * Nothing checks the values at construction, so the caller must pick the owner, first and second
 * types, and the kind, that match the interface it registers this instance under.
 */
class MultiCallbackAdapter(
    val owner: Any?,
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : OnCompleteListener<Any?>, CallbackToFutureAdapter.Resolver<Any?>, Consumer<Any?>,
    DefaultTrackSelector.TrackInfo.Factory<Nothing>,
    SynchronizationGuard.CriticalSection<Any?>, Continuation<Any?, Any?>, SnapshotCompleteCallback,
    FeatureStateOperationCallback, StylePackCallback, QueryRenderedFeaturesCallback,
    AsyncLayoutInflater.OnInflateFinishedListener, OnApplyWindowInsetsListener, IOSupplier<Any?> {
    /**
     * Used as a Task continuation, so whatever the helper returns becomes the result of the
     * continuation task.
     */
    override fun then(it: Task<Any?>): Any? = CrashlyticsTasks.a(
        owner as TaskCompletionSource<*>,
        first as AtomicBoolean,
        second as CancellationTokenSource,
        it,
    )

    /**
     * Handles the outcome of a review-info request: it launches the review flow on success, or
     * reports an error to the Flutter result on failure.
     */
    override fun onComplete(it: Task<Any?>) {
        val plugin = owner as InAppReviewPlugin
        val result = first as MethodChannel.Result
        val reviewManager = second as ReviewManager

        // When this check on the plugin returns true, the method returns at once, so no flow is
        // launched and result is not answered here.
        if (plugin.a(result)) return

        if (it.isSuccessful) {
            Log.i("InAppReviewPlugin", "onComplete: Successfully requested review flow")
            // The task result is cast without a check, so a result that is not a ReviewInfo throws
            // here.
            val reviewInfo = it.result as ReviewInfo
            // The non-null assertion throws NullPointerException if this plugin value is null at
            // completion time.
            val activity = plugin.c!!
            val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
            // Kind 1 makes PluginResultCallback answer result with null once the flow task
            // finishes, whether or not it succeeded, so Dart learns only that the flow ended.
            flow.addOnCompleteListener(PluginResultCallback(result, 1))
        } else {
            // Failure reaches Dart as an error with code "error", so it is never a null success.
            result.error("error", "In-App Review API unavailable", null)
        }
    }

    override fun accept(t: Any?) {
        // The listener passed in by the consumer call is the fourth argument, after the three
        // stored values.
        MediaSourceEventListener.EventDispatcher.d(
            owner as MediaSourceEventListener.EventDispatcher,
            first as MediaSource.MediaPeriodId,
            second as MediaLoadData,
            t as MediaSourceEventListener,
        )
    }

    /**
     * Kinds 1 and 2 take the same argument shapes and differ only in the processor type. Kind 5
     * expects an Executor, a String and a Function0. Every other kind, including 0 and 3, falls to
     * the coroutine branch, so owner must then be a CoroutineContext.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? = when (kind) {
        1 -> DefaultSurfaceProcessor.i(
            owner as DefaultSurfaceProcessor,
            first as DynamicRange,
            second as Map<*, *>,
            completer,
        )

        2 -> DualSurfaceProcessor.i(
            owner as DualSurfaceProcessor,
            first as DynamicRange,
            second as Map<*, *>,
            completer,
        )

        5 -> ListenableFutureKt.d(
            owner as Executor,
            first as String,
            second as Function0<*>,
            completer,
        )

        else -> ListenableFutureKt.b(
            owner as CoroutineContext,
            first as CoroutineStart,
            second as Function2<*, *, *>,
            completer,
        )
    }

    /**
     * The helper builds the track infos for one renderer's group. Both stored strings may be null.
     */
    override fun create(
        rendererIndex: Int,
        group: TrackGroup,
        indices: IntArray,
    ): List<Nothing> = DefaultTrackSelector.f(
        owner as DefaultTrackSelector.Parameters,
        first as String?,
        second as String?,
        rendererIndex,
        group,
        indices,
    )

    /**
     * Runs as the guard's critical section with the stored scheduler, context and event, and
     * returns the helper's result to the guard.
     */
    override fun execute(): Any? = DefaultScheduler.a(
        owner as DefaultScheduler,
        first as TransportContext,
        second as EventInternal,
    )

    /**
     * Supplies the helper's result lazily, only when get is called, for the stored path and its
     * attributes.
     */
    override fun get(): Any? = PathVisitorFileFilter.a(
        owner as PathVisitorFileFilter,
        first as Path,
        second as BasicFileAttributes,
    )

    /**
     * Computes margins that keep the stored layout clear of the system bars, but applies them only
     * when the navigation bar is visible, the layout is edge to edge, and the screen is in
     * landscape.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val engine = owner as BaseViewEngine
        val viewCreationMeta = engine.c
        val sdkInstance = first as SdkInstance
        val relativeLayout = second as RelativeLayout
        // Only system-bar insets are read, and only their left and right sides choose where the
        // navigation bar height goes.
        val windowTypes = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        val isNavigationBarVisible = SystemBarInsetsHelper.isNavigationBarVisible
        // A hidden status bar contributes 0 to the spacing.
        val statusBarHeight =
            if (SystemBarInsetsHelper.isStatusBarVisible) viewCreationMeta.statusBarHeight else 0
        var spacing = Spacing(0, 0, statusBarHeight, 0)
        // If both sides are positive, the right side wins. For example, right 48 and left 0 puts
        // the navigation bar height in the second Spacing argument, and left 48 with right 0 puts
        // it in the first.
        if (windowTypes.right > 0) {
            spacing = Spacing(0, viewCreationMeta.navigationBarHeight, statusBarHeight, 0)
        } else if (windowTypes.left > 0) {
            spacing = Spacing(viewCreationMeta.navigationBarHeight, 0, statusBarHeight, 0)
        }

        // When the navigation bar is hidden, the layout keeps its current margins and nothing is
        // logged.
        if (isNavigationBarVisible) {
            val isEdgeToEdge = SystemBarInsetsHelper.isEdgeToEdge
            val isLandscapeMode = isLandscapeMode(engine.a)

            sdkInstance.logger.log(
                message = com.moengage.inapp.internal.engine.a_2(engine, isEdgeToEdge, isLandscapeMode),
            )
            if (isEdgeToEdge && isLandscapeMode) {
                val layoutParams = relativeLayout.layoutParams
                // Layout params of any other type are skipped without error, but the margin log
                // line is still written.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.setMargins(
                        spacing.left,
                        spacing.top,
                        spacing.right,
                        spacing.bottom,
                    )
                }

                sdkInstance.logger.log(
                    message = com.moengage.flutter.a_2(7, engine, spacing),
                )
            }
        }
        // Hands the unchanged insets to the view's default handling and returns that result, so
        // this listener does not consume them itself.
        return ViewCompat.onApplyWindowInsets(v, insets)
    }

    override fun onInflateFinished(
        view: View,
        resId: Int,
        parent: ViewGroup?,
    ) {
        // The inflated view, its resource id and its nullable parent are forwarded after the three
        // stored values.
        ViewAnnotationManagerImpl.a(
            owner as ViewAnnotationManagerImpl,
            first as ViewAnnotationOptions,
            second as Function1<*, *>,
            view,
            resId,
            parent,
        )
    }

    override fun run(result: Expected<*, *>) {
        // Kind 9 expects a Snapshotter, 10 a function owner, and 11 an OfflineController. Any
        // other kind reaches the annotation branch, which casts first to a CountDownLatch and
        // second to an ObjectRef.
        when (kind) {
            9 -> Snapshotter.b(
                owner as Snapshotter,
                first as SnapshotResultCallback,
                second as SnapshotOverlayCallback,
                result,
            )

            10 -> MapInterfaceController.i(
                owner as Function1<*, *>,
                first as FeaturesetDescriptor,
                second as FeaturesetFeatureId,
                result,
            )

            11 -> OfflineController.l(
                owner as OfflineController,
                first as Function1<*, *>,
                second as String,
                result,
            )

            else -> AnnotationManagerImpl.a(
                owner as AnnotationManagerImpl,
                first as CountDownLatch,
                second as Ref.ObjectRef<*>,
                result,
            )
        }
    }
}
