/*
 * Listens for app lifecycle, SDK tracking-state and user-state notifications for one SDK instance,
 * and turns each one into campaign work. That work is universal-link syncing and intent handling,
 * or clearing and updating stored identifier data in the repository. Each of the three
 * onStateChange overloads switches on the event's state and wraps the action in handle. handle
 * either runs the action on the calling thread or passes it to the instance's task handler,
 * depending on the event's shouldHandleAsync flag. Observers are cached per instance id in the
 * companion, and de-initialisation drops this observer together with that id's link handler and
 * repository.
 */
package com.moengage.campaigns.core.internal.observers

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.moengage.campaigns.core.internal.repository.GarviVoRepository
import com.moengage.campaigns.core.internal.repository.local.DatabaseMigrationHandler
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler
import com.moengage.core.internal.cache.CachedInstanceProvider
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.meta.IntentMetaData
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateData
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.core.internal.notifier.model.TaskData
import com.moengage.core.internal.notifier.model.TaskType
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingState
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateData
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateObserver
import com.moengage.core.internal.notifier.userstate.UserState
import com.moengage.core.internal.notifier.userstate.UserStateData
import com.moengage.core.internal.notifier.userstate.UserStateObserver
import com.moengage.core.internal.storage.handleStorageConfigurationChange
import com.moengage.core.internal.utils.currentMillis

/**
 * One object implements all three observer interfaces for a single SdkInstance; the kept context
 * supplies applicationContext to the link handler.
 */
internal class GarviVoStateObserver(
    private val context: Context,
    private val sdkInstance: SdkInstance,
) : AppStateObserver, SdkTrackingStateObserver, UserStateObserver {

    /**
     * Prefixes every log line written by this observer.
     */
    private val tag = "CAMPAIGNS_CORE_1.6.0_GarviVoStateObserver"

    companion object {
        /**
         * Cache keyed by instanceMeta.instanceId; removeInstance and setupStateObserver both work
         * on it by that id.
         */
        private val instances = CachedInstanceProvider<GarviVoStateObserver>()

        fun removeInstance(instanceId: String) {
            instances.removeInstance(instanceId)
        }

        fun setupStateObserver(context: Context, sdkInstance: SdkInstance) {
            sdkInstance.logger.log { "Campaigns: Starting observers setup." }

            // The factory result is cast to GarviVoStateObserver, so any other returned type
            // throws ClassCastException here.
            instances.getOrPut(sdkInstance.instanceMeta.instanceId) {
                return@getOrPut SdkComponentFactory(context, sdkInstance, 0).invoke() as GarviVoStateObserver
            }
        }
    }

    override fun onStateChange(data: AppStateData) {
        sdkInstance.logger.log { "$tag onStateChange() : $data received." }
        when (data.state) {
            // Foreground and background both go through the per-instance
            // UniversalLinkClickHandler, passing the application context rather than the stored
            // context.
            AppState.APP_FOREGROUND -> {
                handle(data.shouldHandleAsync) {
                    UniversalLinkClickHandler.getInstance(sdkInstance)
                        .syncUniversalLinkClickData(context.applicationContext)
                }
            }
            AppState.APP_BACKGROUND -> {
                handle(data.shouldHandleAsync) {
                    UniversalLinkClickHandler.getInstance(sdkInstance)
                        .onAppBackground(context.applicationContext)
                }
            }
            // Activity creation and new intents share handleActivityIntent, so a link reaches the
            // handler the same way in either case.
            AppState.ACTIVITY_CREATED -> {
                handle(data.shouldHandleAsync) {
                    sdkInstance.logger.log { "$tag onStateChange() -> ACTIVITY_CREATED : $data" }
                    handleActivityIntent(data)
                }
            }
            AppState.ACTIVITY_ON_NEW_INTENT -> {
                handle(data.shouldHandleAsync) {
                    sdkInstance.logger.log { "$tag onStateChange() -> ACTIVITY_ON_NEW_INTENT : $data" }
                    handleActivityIntent(data)
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    override fun onStateChange(data: SdkTrackingStateData) {
        sdkInstance.logger.log { "$tag onStateChange() : SDK tracking state change received." }
        when (data.state) {
            // Opt-out and disable call clearData, while environment switching calls
            // clearIdentifiersData instead.
            SdkTrackingState.DATA_TRACKING_OPTED_OUT, SdkTrackingState.SDK_DISABLED -> {
                handle(data.shouldHandleAsync) {
                    // Delete Only Data
                    val repository = GarviVoRepository.repository(sdkInstance, context)
                    repository.clearData()
                }
            }

            SdkTrackingState.SDK_ENVIRONMENT_SWITCHED -> {
                handle(data.shouldHandleAsync) {
                    // Delete only instance specific data
                    val repository = GarviVoRepository.repository(sdkInstance, context)
                    repository.clearIdentifiersData()
                }
            }

            // Runs through handle, so with async handling the cache removals happen later, on the
            // task handler.
            SdkTrackingState.SDK_DE_INITIALISED -> {
                handle(data.shouldHandleAsync) {
                    deInitialiseModule()
                }
            }

            // Unlike every other case this is not wrapped in handle, so the storage change and
            // migration run on the calling thread whatever shouldHandleAsync says.
            SdkTrackingState.SDK_STORAGE_STATE_CHANGED -> {
                val migrationHandler = DatabaseMigrationHandler()
                handleStorageConfigurationChange(
                    context,
                    sdkInstance,
                    data,
                    tag,
                    migrationHandler
                )
            }

            else -> {
                // Do nothing.
            }
        }
    }

    override fun onStateChange(data: UserStateData) {
        sdkInstance.logger.log { "Campaigns: User state change $data received." }
        when (data.state) {
            // Deletion and logout both clear only identifier data, matching the environment-switch
            // case above.
            UserState.USER_DELETION_STARTED, UserState.LOGOUT_STARTED -> {
                handle(data.shouldHandleAsync) {
                    // Delete only instance specific data
                    val repository = GarviVoRepository.repository(sdkInstance, context)
                    repository.clearIdentifiersData()
                }
            }
            UserState.USER_UN_REGISTERED -> {
                handle(data.shouldHandleAsync) {
                    // Delete only data
                    val repository = GarviVoRepository.repository(sdkInstance, context)
                    repository.clearData()
                }
            }
            UserState.USER_IDENTITY_UPDATED -> {
                handle(data.shouldHandleAsync) {
                    // When getMap yields null, the empty-map fallback below still stores a value;
                    // an event without previousIdentities saves an empty map.
                    val previousIdentities = data.data.getMap("previousIdentities")

                    // Identifiers are saved first, then the update time is stamped with
                    // currentMillis(); each step looks the repository up again for this instance.
                    GarviVoRepository.repository(sdkInstance, context)
                        .savePreviousUserIdentifiers(previousIdentities ?: mapOf())

                    // Save identifier update time
                    GarviVoRepository.repository(sdkInstance, context)
                        .saveUserIdentifierUpdateTime(currentMillis())
                }
            }
            else -> {
                // Do nothing
            }
        }
    }

    /**
     * Detaches this instance's campaign components from their caches, so a later
     * setupStateObserver call for the same id builds a fresh observer.
     */
    private fun deInitialiseModule() {
        val instance = sdkInstance
        try {
            instance.logger.log { "$tag deInitialiseModule() : De-initialising" }
            // If an earlier removal throws, the later ones are skipped, and only the level-1 log
            // in the catch records the failure.
            UniversalLinkClickHandler.removeInstance(sdkInstance.instanceMeta.instanceId)
            GarviVoRepository.removeInstance(sdkInstance.instanceMeta.instanceId)
            removeInstance(sdkInstance.instanceMeta.instanceId)
        } catch (e: Throwable) {
            instance.logger.log(1, e) { "$tag deInitialiseModule() : SDK DeInitialisation failed" }
        }
    }

    private fun handleActivityIntent(data: AppStateData) {
        // Both values are cast as nullable, so an intent with no URI or extras still produces an
        // IntentMetaData holding nulls.
        val uri = data.data.getObject("activityIntentUri") as Uri?
        val extras = data.data.getObject("activityIntentExtras") as Bundle?
        UniversalLinkClickHandler.getInstance(sdkInstance)
            .handleIntent(context, IntentMetaData(uri, extras))
    }

    // Runs the block right away, or hands it to the SDK task handler when async handling is requested.
    private inline fun handle(
        shouldHandleAsync: Boolean,
        taskType: TaskType = TaskType.SUBMIT_RUNNABLE,
        taskData: TaskData = TaskData.EmptyTaskData(),
        crossinline block: () -> Unit
    ) {
        // Synchronous path: the block runs inline and handle returns, so its effects are visible
        // as soon as onStateChange returns.
        if (!shouldHandleAsync) {
            block()
            return
        }
        // Every call in this class passes only the flag, so the default SUBMIT_RUNNABLE branch is
        // the one taken. The job branches require taskData to be a JobTaskData; otherwise the cast
        // throws ClassCastException.
        when (taskType) {
            TaskType.SUBMIT_JOB -> {
                // jobTag and isSingleInstanceJob from the task data configure the Job that wraps
                // the block.
                val jobData = taskData as TaskData.JobTaskData
                sdkInstance.taskHandler.submit(Job(jobData.jobTag, jobData.isSingleInstanceJob) { block() })
            }
            TaskType.SUBMIT_RUNNABLE -> {
                sdkInstance.taskHandler.submitRunnable { block() }
            }
            TaskType.EXECUTE_JOB -> {
                val jobData = taskData as TaskData.JobTaskData
                sdkInstance.taskHandler.execute(Job(jobData.jobTag, jobData.isSingleInstanceJob) { block() })
            }
            TaskType.EXECUTE_RUNNABLE -> {
                sdkInstance.taskHandler.executeRunnable { block() }
            }
        }
    }
}
