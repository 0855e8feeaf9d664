/*
 * Packs several deferred calls, each needing one target object and one int, into a single Runnable
 * type and chooses among them by an opcode set at construction. The two-argument constructor fixes
 * opcode 1, which passes the int and a Runnable to AndroidThreads. The three-argument constructor
 * takes the opcode explicitly. Every opcode other than 0 to 4 runs a feature-usage branch that
 * compares the stored sync version against the int.
 */
package androidx.camera.camera2.impl

import androidx.camera.camera2.pipe.core.AndroidThreads
import androidx.camera.core.impl.CameraCaptureCallback
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.core.content.res.ResourcesCompat
import androidx.media3.exoplayer.audio.AudioRendererEventListener

import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.featureusage.FeaturesUsageTracker
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.repository.CoreRepository

import logs.repository.ConstantMessageSupplier

/**
 * Runs one of several deferred calls, chosen by [opcode], with a target and an int argument.
 */
class UsageTaskRunnable : Runnable {
    /**
     * Fixed at construction. Values 0 to 4 pick a listed call, and every other value, including
     * negatives, runs the feature-usage branch.
     */
    val opcode: Int
    val intArg: Int
    val target: Any?

    constructor(intArg: Int, target: Runnable?) {
        this.opcode = 1
        this.intArg = intArg
        this.target = target
    }

    /**
     * Parameters come in a different order here than in the other constructor, target first and
     * opcode last. Swapping the two Int arguments still compiles but changes which branch runs.
     */
    constructor(target: Any?, intArg: Int, opcode: Int) {
        this.opcode = opcode
        this.target = target
        this.intArg = intArg
    }

    override fun run() {
        when (opcode) {
            // Opcodes 0 and 2 cast to a nullable type and then apply !!, so a null target throws
            // NullPointerException. Opcodes 1, 3 and 4 pass a null target through.
            0 -> CameraCallbackMap.b((target as CameraCaptureCallback?)!!, intArg)
            1 -> AndroidThreads.a(intArg, target as Runnable?)
            2 -> BufferedAudioStream.d((target as BufferedAudioStream?)!!, intArg)
            3 -> ResourcesCompat.FontCallback.b(target as ResourcesCompat.FontCallback?, intArg)
            4 -> AudioRendererEventListener.EventDispatcher.k(
                target as AudioRendererEventListener.EventDispatcher?,
                intArg
            )
            else -> {
                // Reloads the stored feature usage, or clears it when the sync version no longer matches
                val usageTracker: FeaturesUsageTracker = target as FeaturesUsageTracker
                usageTracker.a.logger.log { ConstantMessageSupplier(usageTracker, 19).invoke() }

                // runCatching traps any Throwable from the repository lookup, reads or write, so a
                // failure is logged below and never leaves run.
                runCatching {
                    val sdkInstance: SdkInstance = usageTracker.a
                    val repository: CoreRepository =
                        CoreInstanceProvider.getRepositoryForInstance(
                            usageTracker.b, sdkInstance
                        )
                    val currentSyncVersion: Int = repository.getUsageMetaDataSyncVersion()
                    // Example: with a stored sync version of 3 and intArg 4, an empty map is saved
                    // and usageTracker.c is left untouched. With intArg 3, the stored entries are
                    // merged in instead.
                    if (currentSyncVersion != intArg) {
                        sdkInstance.logger.log { ConstantMessageSupplier(usageTracker, 20).invoke() }
                        repository.saveFeatureUsageInfo(mapOf())
                    } else {
                        // putAll overwrites keys already present in usageTracker.c with the stored
                        // values and keeps all other keys.
                        usageTracker.c.putAll(repository.getFeatureUsageInfo())
                    }
                }.onFailure {
                    usageTracker.a.logger.log(1, it) { ConstantMessageSupplier(usageTracker, 21).invoke() }
                }
            }
        }
    }
}
