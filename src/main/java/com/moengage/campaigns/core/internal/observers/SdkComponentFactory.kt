/*
 * Builds one SDK component per factory object, picking which one from the integer kind given at
 * construction. invoke() is the only entry point and returns Any?, so each caller must cast the
 * result to the type its kind produces. Observer branches create the object and register it with
 * Notifier inside apply, so registration is done before the caller receives it. Repository
 * branches build their local and remote layers from the same context and sdkInstance. Kinds 0 to
 * 18 each have a branch, and any other value builds a GarviVoRepository.
 */
package com.moengage.campaigns.core.internal.observers

import android.content.Context
import com.moengage.analytics.internal.SessionHandler
import com.moengage.campaigns.core.internal.repository.GarviVoRepository
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.debugger.crashtracker.CrashSyncHandler
import com.moengage.core.internal.featureusage.FeaturesUsageTracker
import com.moengage.core.internal.logger.RemoteLogHandler
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.repository.CoreRepository
import com.moengage.core.internal.repository.local.common.LocalRepositoryImpl
import com.moengage.core.internal.repository.remote.ApiManager
import com.moengage.core.internal.repository.remote.RemoteRepositoryImpl
import com.moengage.core.internal.storage.StorageProvider
import com.moengage.core.internal.user.registration.UserRegistrationHandler
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.getInterceptorRequestHandlers
import com.moengage.firebase.internal.observer.FcmStateObserver
import com.moengage.firebase.internal.repository.FirebaseRepository
import com.moengage.inapp.internal.TriggeredInAppHandler
import com.moengage.inapp.internal.html.WebViewWarmer
import com.moengage.inapp.internal.observers.InAppStateObserver
import com.moengage.inapp.internal.repository.InAppRepository
import com.moengage.pushbase.internal.observers.PushBaseStateObserver
import com.moengage.pushbase.internal.repository.PushBaseRepository
import com.moengage.pushbase.internal.richnotification.RichNotificationManager
import com.moengage.sdk.debugger.internal.repository.DebuggerRepository
import com.moengage.trigger.evaluator.internal.TriggerEvaluatorStateObserver
import com.moengage.trigger.evaluator.internal.repository.TriggerEvaluatorRepository

/**
 * Creates the SDK component selected by [kind] for the given [sdkInstance].
 */
internal class SdkComponentFactory(
    private val context: Context,
    private val sdkInstance: SdkInstance,
    private val kind: Int
) : Function0<Any?> {
    /**
     * Each call builds a new object and nothing is cached here, so callers that need one component
     * per instance must cache the result themselves, as GarviVoRepository's companion does.
     */
    override fun invoke(): Any? {
        // Any kind outside 0..18, including the 19 used by GarviVoRepository, falls to else. That
        // branch wires a campaigns RemoteRepositoryImpl over its own ApiManager and a
        // LocalRepositoryImpl over the CoreInternalHelper data accessor.
        return when (kind) {
            // apply returns the observer itself after the registrations, so the when expression
            // yields the already registered instance.
            0 -> GarviVoStateObserver(context, sdkInstance).apply {
                // Register for app, user and tracking state changes
                sdkInstance.logger.log { "GarviVo: Registering as a state listener." }
                Notifier.addAppStateObserver(sdkInstance, this)
                Notifier.addUserStateObserver(sdkInstance, this)
                Notifier.addSdkTrackingStateObserver(sdkInstance, this)
            }
            // Delegates to StorageProvider, so whatever dataAccessor returns for this context and
            // instance becomes the result.
            1 -> StorageProvider.dataAccessor(context, sdkInstance)
            // Unlike kind 0, this observer is also added as an action observer, for four
            // registrations in all.
            2 -> InAppStateObserver(context, sdkInstance).apply {
                // Register for app, user and tracking state changes and actions
                sdkInstance.logger.log { "InApp: Registering as a listener." }
                Notifier.addAppStateObserver(sdkInstance, this)
                Notifier.addUserStateObserver(sdkInstance, this)
                Notifier.addSdkTrackingStateObserver(sdkInstance, this)
                Notifier.addActionObserver(sdkInstance, this)
            }
            3 -> RemoteLogHandler(context, sdkInstance)
            // The remote side is an ApiManager given the interceptor handlers for this context and
            // instance. The local side is backed by the data accessor StorageProvider holds for
            // the instance.
            4 -> CoreRepository(
                remoteRepository = RemoteRepositoryImpl(
                    ApiManager(
                        sdkInstance,
                        getInterceptorRequestHandlers(context, sdkInstance)
                    )
                ),
                localRepository = LocalRepositoryImpl(
                    context,
                    StorageProvider.getDataAccessorForInstance(context, sdkInstance),
                    sdkInstance
                ),
                sdkInstance = sdkInstance
            )
            // The context goes through CoreUtils.getApplicationContext first, as it also does for
            // kinds 6 and 8.
            5 -> UserRegistrationHandler(CoreUtils.getApplicationContext(context), sdkInstance)
            // Takes only a local repository. The fully qualified name keeps its
            // LocalRepositoryImpl apart from the imported core one.
            6 -> PushBaseRepository(
                localRepository = com.moengage.pushbase.internal.repository.local.LocalRepositoryImpl(
                    CoreUtils.getApplicationContext(context),
                    sdkInstance
                ),
                sdkInstance = sdkInstance
            )
            // Registers for tracking, app and user state in that order.
            // RichNotificationManager.setup then runs with the same context and instance before
            // the observer is returned.
            7 -> PushBaseStateObserver(context, sdkInstance).apply {
                // Register for tracking, app and user state changes
                sdkInstance.logger.log { "PushBase: Registering as a state listener." }
                Notifier.addSdkTrackingStateObserver(sdkInstance, this)
                Notifier.addAppStateObserver(sdkInstance, this)
                Notifier.addUserStateObserver(sdkInstance, this)
                RichNotificationManager.setup(context, sdkInstance)
            }
            // Unlike the other repositories here, FirebaseRepository gets only a local repository
            // and no sdkInstance argument.
            8 -> FirebaseRepository(
                localRepository = com.moengage.firebase.internal.repository.LocalRepositoryImpl(
                    CoreUtils.getApplicationContext(context),
                    sdkInstance
                )
            )
            // Only tracking and user state observers are added for this kind; no app state
            // observer.
            9 -> FcmStateObserver(context, sdkInstance).apply {
                // Register for tracking and user state changes
                sdkInstance.logger.log { "Firebase: Registering as a state listener." }
                Notifier.addSdkTrackingStateObserver(sdkInstance, this)
                Notifier.addUserStateObserver(sdkInstance, this)
            }
            // Gets the data accessor and interceptor handlers from CoreInternalHelper, while kind
            // 4 uses StorageProvider and the imported getInterceptorRequestHandlers.
            10 -> InAppRepository(
                localRepository = com.moengage.inapp.internal.repository.local.LocalRepositoryImpl(
                    context,
                    CoreInternalHelper.getDataAccessor(context, sdkInstance),
                    sdkInstance
                ),
                remoteRepository = com.moengage.inapp.internal.repository.remote.RemoteRepositoryImpl(
                    sdkInstance,
                    com.moengage.inapp.internal.repository.remote.ApiManager(
                        sdkInstance,
                        CoreInternalHelper.getInterceptorRequestHandlers(context, sdkInstance)
                    )
                ),
                sdkInstance = sdkInstance
            )
            11 -> TriggeredInAppHandler(context, sdkInstance)
            12 -> CrashSyncHandler(context, sdkInstance)
            13 -> DebuggerRepository(
                localRepository = com.moengage.sdk.debugger.internal.repository.local.LocalRepositoryImpl(
                    context,
                    sdkInstance
                )
            )
            // The argument order here is sdkInstance then context, the reverse of most
            // constructors in this when.
            14 -> FeaturesUsageTracker(sdkInstance, context)
            // The result is whatever WebViewWarmer.warm returns, called with the application
            // context of the given context.
            15 -> WebViewWarmer.warm(context.applicationContext, sdkInstance)
            // sdkInstance comes first here, followed by a local repository only.
            16 -> TriggerEvaluatorRepository(
                sdkInstance,
                com.moengage.trigger.evaluator.internal.repository.local.LocalRepositoryImpl(
                    context,
                    CoreInternalHelper.getDataAccessor(context, sdkInstance),
                    sdkInstance
                )
            )
            // Only the SDK tracking state observer is registered for this kind.
            17 -> TriggerEvaluatorStateObserver(context, sdkInstance).apply {
                // Register for tracking state changes
                sdkInstance.logger.log { "TriggerEvaluator: Registering as a state listener." }
                Notifier.addSdkTrackingStateObserver(sdkInstance, this)
            }
            18 -> SessionHandler(context, sdkInstance)
            else -> GarviVoRepository(
                remoteRepository = com.moengage.campaigns.core.internal.repository.remote.RemoteRepositoryImpl(
                    com.moengage.campaigns.core.internal.repository.remote.ApiManager(
                        sdkInstance,
                        CoreInternalHelper.getInterceptorRequestHandlers(context, sdkInstance)
                    ),
                    sdkInstance
                ),
                localRepository = com.moengage.campaigns.core.internal.repository.local.LocalRepositoryImpl(
                    context,
                    CoreInternalHelper.getDataAccessor(context, sdkInstance),
                    sdkInstance
                ),
                sdkInstance = sdkInstance
            )
        }
    }
}
