/*
 * Releases a value through whichever cleanup its runtime type offers, and does nothing for null.
 * The when checks AutoCloseable first, so a value that is also one of the later types is only
 * closed.
 */
package androidx.camera.camera2.pipe.media

import android.content.res.TypedArray
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import java.util.concurrent.ExecutorService
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.TimeUnit

/** A finalizer that will close the given object. */
internal object ClosingFinalizer : Finalizer<AutoCloseable?> {
    override fun finalize(value: AutoCloseable?) {
        if (value != null) {
            when (value) {
                is AutoCloseable -> value.close()
                is ExecutorService -> {
                    // The shared common pool is left running. Any other executor is shut down and
                    // then waited on.
                    if (value !== ForkJoinPool.commonPool()) {
                        var terminated = value.isTerminated
                        if (!terminated) {
                            value.shutdown()
                            var interrupted = false
                            // Waits in one-day slices, escalates to shutdownNow on the first
                            // interrupt, and re-sets the interrupt flag after termination.
                            while (!terminated) {
                                try {
                                    terminated = value.awaitTermination(1L, TimeUnit.DAYS)
                                } catch (e: InterruptedException) {
                                    if (!interrupted) {
                                        value.shutdownNow()
                                        interrupted = true
                                    }
                                }
                            }
                            if (interrupted) {
                                Thread.currentThread().interrupt()
                            }
                        }
                    }
                }
                is TypedArray -> value.recycle()
                is MediaMetadataRetriever -> value.release()
                is MediaDrm -> value.release()
                else -> throw IllegalArgumentException()
            }
        }
    }
}
