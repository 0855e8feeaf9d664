/*
 * Records crashes that happen on MoEngage threads and hands them to the affected SDK instances for
 * storage and upload. The path runs from uncaughtException to handleThreadCrash, which picks the
 * instances from the instance key in the thread name. handleCrash then checks each instance's
 * remote crash tracker flag, saveCrashTrace stores the trace unless it is already known, and
 * CrashSyncHandler queues the upload. Each step catches its own errors, so one instance failing
 * does not stop the crash from reaching the others.
 */
package com.moengage.core.internal.debugger.crashtracker

import android.content.Context
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.thread.getThreadInstanceKey
import com.moengage.core.internal.thread.isMoEngageThread
import com.moengage.core.internal.utils.filterFirst
import com.moengage.core.internal.utils.getSha256ForString
import java.lang.Thread.UncaughtExceptionHandler

/**
 * Uncaught exception handler that saves crashes of MoEngage threads for the matching SDK
 * instances and syncs them, then always passes the crash on to the original handler.
 *
 * A MoEngage thread crash is handled by the [handleThreadCrash] method.
 */
internal class CrashExceptionHandler(
    private val context: Context,
    private val originalHandler: UncaughtExceptionHandler?,
) : UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            Logger.print { "Crash Tracker: uncaughtException(): Will try to save thread crash" }
            if (thread.name.isMoEngageThread()) {
                Logger.print { "Crash Tracker: uncaughtException(): Detected MoEngage Thread crash" }
                handleThreadCrash(thread.name, throwable)
            }
        } catch (e: Throwable) {
            Logger.print(1, e) { "Crash Tracker: uncaughtException(): " }
        } finally {
            // This runs in finally so the previous handler still sees the crash even if saving
            // threw; when there was no previous handler, nothing is forwarded.
            originalHandler?.uncaughtException(thread, throwable)
        }
    }

    internal fun handleThreadCrash(threadName: String, throwable: Throwable) {
        try {
            Logger.print { "Crash Tracker: handleThreadCrash(): $threadName" }
            // A null key means the thread is not tied to one instance, so every instance gets the
            // crash; otherwise only the entry that filterFirst returns for the matching key gets
            // it, and none does if no key matches.
            val threadInstanceKey = threadName.getThreadInstanceKey()
            if (threadInstanceKey == null) {
                SdkInstanceManager.allInstances.forEach { (_, instance) ->
                    handleCrash(instance, throwable)
                }
            } else {
                SdkInstanceManager.allInstances.filterFirst { (instanceKey, _) ->
                    instanceKey == threadInstanceKey
                }?.let { (_, instance) ->
                    handleCrash(instance, throwable)
                }
            }
        } catch (e: Throwable) {
            Logger.print(1, e) { "Crash Tracker: handleThreadCrash(): " }
        }
    }

    internal fun handleCrash(instance: SdkInstance, throwable: Throwable) {
        try {
            instance.logger.log { "Crash Tracker: handleCrash()" }
            // Returning here keeps a disabled instance from storing or syncing anything, even
            // while other instances handle the same crash.
            if (instance.remoteConfig.crashTrackerConfig.status.not()) {
                instance.logger.log { "Crash Tracker: handleCrash(): Not enabled." }
                return
            }
            saveCrashTrace(instance, throwable)
            // The upload is handed to the instance's task handler rather than done on the crashing
            // thread.
            CrashSyncHandler.getInstance(context, instance).syncPendingCrashLogsAsync()
        } catch (e: Throwable) {
            instance.logger.log(1, e) { "uncaughtException(): " }
        }
    }

    internal fun saveCrashTrace(instance: SdkInstance, e: Throwable) {
        try {
            instance.logger.log { "Crash Tracker: saveCrashTrace()" }
            val repository = CoreInstanceProvider.getRepositoryForInstance(context, instance)
            // Synced crashes are looked up by the SHA-256 of the trace text and pending ones by
            // the raw text, so the same crash is stored neither twice before upload nor again
            // after it.
            if (repository.isCrashSynced(getSha256ForString(e.stackTraceToString())).not() &&
                repository.isCrashDataSaved(e.stackTraceToString()).not()
            ) {
                repository.saveCrashTrace(e)
            } else {
                instance.logger.log { "Crash Tracker: saveCrashTrace(): Duplicate crash data found" }
            }
        } catch (e: Throwable) {
            instance.logger.log(1, e) { "saveCrashTrace(): " }
        }
    }
}
