package androidx.camera.camera2.impl

import androidx.camera.core.ImageCapture

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

import kotlinx.coroutines.CompletableDeferred

/**
 * Completes [deferred] from the outcome of a finished task, or hands it to [FlashControl]
 * once the screen flash is done.
 */
class DeferredCompletionListener(
    val deferred: CompletableDeferred<Any?>
) : ImageCapture.ScreenFlashListener, OnCompleteListener<Any?> {
    /**
     * An exception takes precedence over cancellation; a cancelled task with no exception cancels
     * the deferred and sets no result.
     */
    override fun onComplete(task: Task<Any?>) {
        val e = task.getException()
        if (e == null) {
            if (task.isCanceled()) deferred.cancel()
            else deferred.complete(task.getResult())
        } else {
            deferred.completeExceptionally(e)
        }
    }

    /**
     * Completion of the screen flash is handed off with the same deferred the task path completes.
     */
    override fun onCompleted() {
        FlashControl.b(deferred)
    }
}
