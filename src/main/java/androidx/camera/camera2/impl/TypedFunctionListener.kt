/*
 * Gathers static helpers used by other camera code, along with a listener whose integer type picks
 * what apply returns. The helpers fall into a few groups: hash mixing, trace timing, string
 * building with Kotlin null checks, and five close routines that share one dispatch on the runtime
 * type of their argument. The companion holds no fields, so the only state is the type fixed at
 * construction and any builder a caller passes in, which the append helpers mutate. The one
 * ordering rule is that endSectionAndMeasure must follow a matching trace begin on the same
 * thread.
 */
package androidx.camera.camera2.impl

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.os.Trace
import androidx.arch.core.util.Function
import androidx.camera.camera2.pipe.CameraMetadata
import androidx.camera.camera2.pipe.FrameCapture
import androidx.camera.camera2.pipe.FrameReference
import androidx.camera.camera2.pipe.RequestMetadata
import androidx.camera.camera2.pipe.compat.CameraCaptureSessionWrapper
import androidx.camera.camera2.pipe.core.Debug
import androidx.camera.camera2.pipe.core.DurationNs
import androidx.camera.camera2.pipe.internal.FrameDistributor
import androidx.camera.camera2.pipe.media.ImageWriterWrapper
import androidx.camera.core.DynamicRange
import androidx.camera.core.ImageCapture
import androidx.camera.core.impl.utils.RedirectableLiveData
import androidx.camera.core.processing.DefaultSurfaceProcessor
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.Ref

/**
 * The type value is read on every apply call and never changes, so one instance always takes the
 * same branch.
 */
class TypedFunctionListener(@JvmField val type: Int) : FrameDistributor.FrameStartedListener, Function<Any?, Any?> {
    override fun apply(input: Any?): Any? {
        // Only 18 and 22 are special-cased, and every other value takes the else branch. An input
        // of the wrong runtime type fails its cast with ClassCastException; for example, type 18
        // given a String fails the List cast.
        return when (type) {
            18 -> ImageCapture.e(input as List<*>?)
            22 -> RedirectableLiveData.d(input)
            else -> DefaultSurfaceProcessor(input as DynamicRange?)
        }
    }

    /**
     * Forwards the frame reference unchanged and adds no filtering of its own.
     */
    override fun onFrameStarted(frameReference: FrameReference) {
        FrameDistributor.z(frameReference)
    }

    companion object {
        /**
         * Adds the offset to the Long hash and then multiplies, wrapping on Int overflow. For
         * example, value 5, offset 0 and factor 31 give (5 + 0) * 31 = 155.
         */
        @JvmStatic
        fun combineHash(value: Long, offset: Int, factor: Int): Int {
            return (value.hashCode() + offset) * factor
        }

        /**
         * Uses the same arithmetic as combineHash but starts from the list's content-based hash,
         * so equal lists with the same offset and factor give equal results.
         */
        @JvmStatic
        fun combineListHash(list: List<*>, offset: Int, factor: Int): Int {
            return (list.hashCode() + offset) * factor
        }

        /** Ends the current trace section and returns the time elapsed since [start]. */
        @JvmStatic
        fun endSectionAndMeasure(debug: Debug, start: Long): DurationNs {
            // Closing the section first keeps the measuring call out of the traced span. The
            // section must have been opened earlier on this thread.
            Trace.endSection()
            // The start value must come from the same time source. For example, a start of 1000
            // and a now of 1500 give a duration of 500.
            return DurationNs(debug.systemTimeSource.now().value - start)
        }

        @JvmStatic
        fun getRequestListener(metadata: RequestMetadata, index: Int): Any? {
            return metadata.request.listeners[index]
        }

        /**
         * Appends to the caller's builder, so the character stays in it after return. The
         * expression text is used only as the message if the null check fails.
         */
        @JvmStatic
        fun appendAndBuild(c: Char, expression: String, builder: StringBuilder): String {
            builder.append(c)
            val text = builder.toString()
            Intrinsics.checkNotNullExpressionValue(text, expression)
            return text
        }

        /**
         * A null prefix makes the StringBuilder(String) constructor throw NullPointerException,
         * while a null middle or suffix is appended as the text null. For example, (3, 4, "(",
         * ",", ")") gives "(3,4)".
         */
        @JvmStatic
        fun formatIntPair(first: Int, second: Int, prefix: String?, middle: String?, suffix: String?): String {
            return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString()
        }

        /**
         * The character goes after the text, not between the two strings: ("a", '!', "b") gives
         * "ab!".
         */
        @JvmStatic
        fun concatWithChar(prefix: String?, c: Char, text: String?): String {
            return StringBuilder(prefix).append(text).append(c).toString()
        }

        @JvmStatic
        fun concatLong(prefix: String?, value: Long): String {
            return StringBuilder(prefix).append(value).toString()
        }

        /**
         * Kotlin string plus turns a null operand into the text null, so (null, "x") gives "nullx"
         * instead of throwing, unlike the StringBuilder-based helpers when their first argument is
         * null.
         */
        @JvmStatic
        fun concatTwo(first: String?, second: String?): String {
            return first + second
        }

        @JvmStatic
        fun concatThree(first: String?, second: String?, third: String?): String {
            return first + second + third
        }

        /**
         * As with formatIntPair, only a null first argument throws; later null arguments become
         * the text null.
         */
        @JvmStatic
        fun concatFour(first: String?, second: String?, third: String?, fourth: String?): String {
            return StringBuilder(first).append(second).append(third).append(fourth).toString()
        }

        @JvmStatic
        fun concatFive(first: String?, second: String?, third: String?, fourth: String?, fifth: String?): String {
            return StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString()
        }

        /**
         * Mutates the caller's builder and returns its whole contents, including anything that was
         * in it before the call.
         */
        @JvmStatic
        fun appendAllAndBuild(builder: StringBuilder, first: String?, second: String?, third: String?, fourth: String?): String {
            builder.append(first)
            builder.append(second)
            builder.append(third)
            builder.append(fourth)
            return builder.toString()
        }

        /**
         * The list is appended through its string form. For example, [1, 2] with suffix "]" on an
         * empty builder gives "[1, 2]]", and a null list gives "null".
         */
        @JvmStatic
        fun appendListAndBuild(builder: StringBuilder, list: List<*>?, suffix: String?): String {
            builder.append(list)
            builder.append(suffix)
            return builder.toString()
        }

        /**
         * Builds the same text as formatIntPair but returns the builder so callers can keep
         * appending.
         */
        @JvmStatic
        fun intPairBuilder(first: Int, second: Int, prefix: String?, middle: String?, suffix: String?): StringBuilder {
            return StringBuilder(prefix).append(first).append(middle).append(second).append(suffix)
        }

        @JvmStatic
        fun checkedBuilder(
            sequence: CharSequence?,
            sequenceName: String,
            function: Function2<*, *, *>?,
            functionName: String,
            initial: CharSequence?
        ): StringBuilder {
            // Both named values are checked before anything is built, and a null one throws with
            // its name in the message. The initial text is not checked: a null initial becomes the
            // text null.
            Intrinsics.checkNotNullParameter(sequence, sequenceName)
            Intrinsics.checkNotNullParameter(function, functionName)
            return StringBuilder().append(initial)
        }

        @JvmStatic
        fun builderOfFive(first: String?, second: String?, third: String?, fourth: String?, fifth: String?): StringBuilder {
            return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
        }

        @JvmStatic
        fun newObjectRef(result: Result<Any?>): Ref.ObjectRef<Any?> {
            // Rethrows the failure's exception if the result failed. A success value is discarded,
            // and the returned reference starts empty.
            result.getOrThrow()
            return Ref.ObjectRef()
        }

        @JvmStatic
        fun invokeWithSum(first: Int, second: Int, function: (Int) -> Any?) {
            // The sum wraps on overflow, so Int.MAX_VALUE and 1 pass Int.MIN_VALUE to the
            // function.
            function(first + second)
        }

        // The close helpers below close, shut down, recycle or release the value depending on its type.
        @JvmStatic
        fun closeFrameCapture(capture: FrameCapture?) {
            // The branches are tried in a fixed order and the first match wins, so a value that is
            // also one of the later types is only closed here.
            if (capture is AutoCloseable) {
                capture.close()
                return
            }
            if (capture is ExecutorService) {
                val service: ExecutorService = capture
                // The shared common pool is never shut down, because other users of the pool would
                // lose it.
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        // The wait repeats in one-day slices until termination. The first
                        // interrupt escalates to shutdownNow once, and later interrupts only
                        // continue the wait.
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        // Restores the interrupt status that the catch consumed so that callers
                        // still see it.
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            if (capture is TypedArray) {
                capture.recycle()
                return
            }
            if (capture is MediaMetadataRetriever) {
                capture.release()
                return
            }
            // Any value that matches no branch, including null, ends here with
            // IllegalArgumentException.
            if ((capture as Any?) !is MediaDrm) {
                throw IllegalArgumentException()
            }
            (capture as Any as MediaDrm).release()
        }

        @JvmStatic
        fun closeSessionWrapper(wrapper: CameraCaptureSessionWrapper?) {
            // Follows the same dispatch and waiting rules as closeFrameCapture, so a null wrapper
            // ends in IllegalArgumentException.
            if (wrapper is AutoCloseable) {
                wrapper.close()
                return
            }
            if (wrapper is ExecutorService) {
                val service: ExecutorService = wrapper
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            if (wrapper is TypedArray) {
                wrapper.recycle()
                return
            }
            if (wrapper is MediaMetadataRetriever) {
                wrapper.release()
                return
            }
            if ((wrapper as Any?) !is MediaDrm) {
                throw IllegalArgumentException()
            }
            (wrapper as Any as MediaDrm).release()
        }

        @JvmStatic
        fun closeImageWriter(wrapper: ImageWriterWrapper?) {
            // Follows the same dispatch and waiting rules as closeFrameCapture, so a null wrapper
            // ends in IllegalArgumentException.
            if (wrapper is AutoCloseable) {
                wrapper.close()
                return
            }
            if (wrapper is ExecutorService) {
                val service: ExecutorService = wrapper
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            if (wrapper is TypedArray) {
                wrapper.recycle()
                return
            }
            if (wrapper is MediaMetadataRetriever) {
                wrapper.release()
                return
            }
            if ((wrapper as Any?) !is MediaDrm) {
                throw IllegalArgumentException()
            }
            (wrapper as Any as MediaDrm).release()
        }

        @JvmStatic
        fun closeAutoCloseable(closeable: AutoCloseable?) {
            // Any non-null argument already matches this first branch, so the later branches are
            // reached only for null, which then throws IllegalArgumentException.
            if (closeable is AutoCloseable) {
                closeable.close()
                return
            }
            if (closeable is ExecutorService) {
                val service: ExecutorService = closeable
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            if (closeable is TypedArray) {
                closeable.recycle()
                return
            }
            if (closeable is MediaMetadataRetriever) {
                closeable.release()
                return
            }
            if (closeable !is MediaDrm) {
                throw IllegalArgumentException()
            }
            closeable.release()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun closeAny(value: Any?) {
            // Accepts any type and follows the same order as the other close helpers. Null and
            // unsupported types throw IllegalArgumentException.
            if (value is AutoCloseable) {
                value.close()
                return
            }
            if (value is ExecutorService) {
                val service: ExecutorService = value
                if (service !== ForkJoinPool.commonPool()) {
                    var terminated = service.isTerminated
                    if (!terminated) {
                        service.shutdown()
                        var interrupted = false
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS)
                            } catch (e: InterruptedException) {
                                if (!interrupted) {
                                    service.shutdownNow()
                                    interrupted = true
                                }
                            }
                        }
                        if (interrupted) {
                            Thread.currentThread().interrupt()
                        }
                    }
                }
                return
            }
            if (value is TypedArray) {
                value.recycle()
                return
            }
            if (value is MediaMetadataRetriever) {
                value.release()
                return
            }
            if (value !is MediaDrm) {
                throw IllegalArgumentException()
            }
            value.release()
        }

        @JvmStatic
        fun appendIntPair(builder: StringBuilder, first: Int, middle: String?, second: Int, suffix: String?) {
            // Writes the values in place and returns nothing; for example, (1, "x", 2, ";")
            // appends "1x2;".
            builder.append(first)
            builder.append(middle)
            builder.append(second)
            builder.append(suffix)
        }

        @JvmStatic
        fun hasCapability(
            checked: CameraMetadata?,
            parameterName: String,
            companion: CameraMetadata.Companion,
            source: CameraMetadata,
            capability: Int
        ): Boolean {
            // The null check names the parameter if it fails. The capability test then reads the
            // available capabilities of source, not of checked.
            Intrinsics.checkNotNullParameter(checked, parameterName)
            return with(companion) { source.availableCapabilities }.contains(capability)
        }
    }
}
