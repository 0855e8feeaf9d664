/*
 * Routes app-lifecycle, SDK-tracking-state, user-state and tracked-action events to notifiers
 * looked up per SdkInstance, and registers or unregisters observers on those same notifiers. Each
 * call fetches its notifier from the notifier type via the given instance, so an observer only
 * hears events sent with the same instance it was added with. App-state calls instead split on a
 * nullable instance: with none they go to the single global app-state notifier, otherwise to that
 * instance's notifier. The clearing calls reach all four per-instance notifier types together, and
 * the global observers are dropped only on request.
 */
package com.moengage.core.internal.notifier

import android.app.Activity
import android.content.Intent
import androidx.annotation.VisibleForTesting
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.analytics.UserSession
import com.moengage.core.internal.model.storage.StorageEncryptionState
import com.moengage.core.internal.notifier.action.ActionNotifier
import com.moengage.core.internal.notifier.action.ActionObserver
import com.moengage.core.internal.notifier.appstate.AppState
import com.moengage.core.internal.notifier.appstate.AppStateNotifier
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.core.internal.notifier.appstate.GlobalAppStateNotifier
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateNotifier
import com.moengage.core.internal.notifier.sdkstate.SdkTrackingStateObserver
import com.moengage.core.internal.notifier.userstate.UserStateNotifier
import com.moengage.core.internal.notifier.userstate.UserStateObserver
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.model.SdkState

/**
 * Holds no fields of its own: all observer state lives in the notifier types it delegates to, so
 * every method here is a thin forwarder plus logging.
 */
object Notifier {

    /**
     * The instance defaults to null, so callers without one reach only the global app-state
     * observers; each call reaches either the global notifier or one instance's notifier, never
     * both.
     */
    internal fun notifyActivityStateChange(
        state: AppState,
        activity: Activity,
        sdkInstance: SdkInstance? = null
    ) {
        if (sdkInstance == null) {
            // The global path logs through Logger.print because there is no instance logger to
            // use.
            Logger.print { "Notifier notifyActivityStateChange(): " }
            GlobalAppStateNotifier.onActivityStateChange(state, activity)
        } else {
            sdkInstance.logger.log { "Notifier notifyActivityStateChange(): " }
            AppStateNotifier.getAppStateNotifier(sdkInstance).onActivityStateChange(state, activity)
        }
    }

    /**
     * Same routing as the Activity overload, but forwards the Intent itself rather than an
     * Activity.
     */
    internal fun notifyActivityStateChange(
        state: AppState,
        intent: Intent,
        sdkInstance: SdkInstance? = null
    ) {
        if (sdkInstance == null) {
            Logger.print { "Notifier notifyActivityStateChange(): " }
            GlobalAppStateNotifier.onActivityStateChange(state, intent)
        } else {
            sdkInstance.logger.log { "Notifier notifyActivityStateChange(): " }
            AppStateNotifier.getAppStateNotifier(sdkInstance)
                .onActivityStateChange(state, intent)
        }
    }

    /**
     * Routes on null like the activity-state overloads, but logs nothing on either path.
     */
    internal fun onAppBackground(sdkInstance: SdkInstance? = null) {
        if (sdkInstance == null) {
            GlobalAppStateNotifier.onAppBackground()
        } else {
            AppStateNotifier.getAppStateNotifier(sdkInstance).onAppBackground()
        }
    }

    internal fun onAppForeground(sdkInstance: SdkInstance? = null) {
        if (sdkInstance == null) {
            GlobalAppStateNotifier.onAppForeground()
        } else {
            AppStateNotifier.getAppStateNotifier(sdkInstance).onAppForeground()
        }
    }

    /**
     * Registers on the notifier of this instance only; actions tracked through a different
     * SdkInstance will not reach this observer.
     */
    fun addActionObserver(sdkInstance: SdkInstance, observer: ActionObserver) {
        ActionNotifier.getActionNotifier(sdkInstance).addObserver(observer)
    }

    fun addAppStateObserver(sdkInstance: SdkInstance, observer: AppStateObserver) {
        AppStateNotifier.getAppStateNotifier(sdkInstance).addObserver(observer)
    }

    fun addSdkTrackingStateObserver(
        sdkInstance: SdkInstance,
        observer: SdkTrackingStateObserver
    ) {
        SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance)
            .addObserver(observer)
    }

    fun addUserStateObserver(sdkInstance: SdkInstance, observer: UserStateObserver) {
        UserStateNotifier.getUserStateNotifier(sdkInstance).addObserver(observer)
    }

    /**
     * Empties the registries of all four per-instance notifier types and also drops every global
     * app-state observer.
     */
    @VisibleForTesting
    fun clearAllCachedInstances() {
        Logger.print { "Notifier clearAllCachedInstances(): " }
        ActionNotifier.clear()
        UserStateNotifier.clear()
        AppStateNotifier.clear()
        SdkTrackingStateNotifier.clear()
        GlobalAppStateNotifier.clearObservers()
    }

    /**
     * Drops the entries for one instance id from each of the four per-instance notifier types,
     * keyed by the id string rather than by an SdkInstance object.
     */
    internal fun clearInstance(
        instanceId: String,
        shouldRemoveGlobalInstance: Boolean
    ) {
        Logger.print {
            "Notifier clearInstance(): instanceId: $instanceId, " +
                "shouldRemoveGlobalInstance: $shouldRemoveGlobalInstance"
        }
        ActionNotifier.removeInstance(instanceId)
        UserStateNotifier.removeInstance(instanceId)
        AppStateNotifier.removeInstance(instanceId)
        SdkTrackingStateNotifier.removeInstance(instanceId)
        // Global observers are shared across instances, so they are kept unless the flag is set;
        // for example, clearInstance("a", false) leaves every instance-free observer registered.
        if (shouldRemoveGlobalInstance) GlobalAppStateNotifier.clearObservers()
    }

    internal fun notifySDKEnvironmentSwitched(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Notifier notifySDKEnvironmentSwitched(): " }
        SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance).onSDKEnvironmentSwitch()
    }

    internal fun notifySDKRemoteConfigSync(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Notifier notifySDKRemoteConfigSync(): " }
        SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance).onSDKRemoteConfigSync()
    }

    /**
     * All five values are forwarded unchanged to the tracking-state notifier of the current
     * instance; the previous instance is only passed along as data and plays no part in choosing
     * the notifier.
     */
    internal fun notifySDKStorageStateChanged(
        sdkInstance: SdkInstance,
        previousState: StorageEncryptionState,
        currentState: StorageEncryptionState,
        previousSdkInstance: SdkInstance,
        unEncryptedDbAdapter: DbAdapter,
        encryptedDbAdapter: DbAdapter
    ) {
        sdkInstance.logger.log { "Notifier notifySDKStorageStateChanged(): " }
        SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance).onSDKStorageStateChange(
            previousState,
            currentState,
            previousSdkInstance,
            unEncryptedDbAdapter,
            encryptedDbAdapter
        )
    }

    /**
     * The flag is passed through untouched; whether global state is torn down is left to the
     * tracking-state notifier and its observers.
     */
    internal fun notifySdkDeInitialised(
        sdkInstance: SdkInstance,
        shouldDeInitialiseGlobalInstance: Boolean
    ) {
        sdkInstance.logger.log { "Notifier notifySdkDeInitialised(): " }
        SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance)
            .onSdkDeInitialised(shouldDeInitialiseGlobalInstance)
    }

    internal fun notifySdkInitialised(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Notifier notifySdkInitialised(): " }
        SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance).onSdkInitialised()
    }

    internal fun notifySetupSdkForBackgroundMode(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Notifier notifySetupSdkForBackgroundMode(): " }
        SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance)
            .onSetupSdkForBackgroundMode()
    }

    /**
     * The boolean selects which callback fires: true calls onDataTrackingOptIn and false calls
     * onDataTrackingOptOut, on the same instance's notifier.
     */
    internal fun onDataTrackingPreferenceChanged(sdkInstance: SdkInstance, isTrackingOptedIn: Boolean) {
        sdkInstance.logger.log {
            "Notifier onDataTrackingPreferenceChanged(): isTrackingOptedIn: $isTrackingOptedIn"
        }
        if (isTrackingOptedIn) {
            SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance).onDataTrackingOptIn()
        } else {
            SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance)
                .onDataTrackingOptOut()
        }
    }

    internal fun onEventTracked(sdkInstance: SdkInstance, event: Event) {
        sdkInstance.logger.log { "Notifier onEventTracked(): event: $event" }
        ActionNotifier.getActionNotifier(sdkInstance).onEventTracked(event)
    }

    internal fun onLogoutCompleted(sdkInstance: SdkInstance, isForcedLogout: Boolean) {
        sdkInstance.logger.log { "Notifier onLogoutCompleted(): " }
        UserStateNotifier.getUserStateNotifier(sdkInstance).onLogoutCompleted(isForcedLogout)
    }

    internal fun onLogoutStarted(sdkInstance: SdkInstance, isForcedLogout: Boolean) {
        sdkInstance.logger.log { "Notifier onLogoutStarted(): " }
        UserStateNotifier.getUserStateNotifier(sdkInstance).onLogoutStarted(isForcedLogout)
    }

    /**
     * Each SdkState value maps to exactly one callback: ENABLED calls onSdkEnable and DISABLED
     * calls onSdkDisable.
     */
    internal fun onSdkChange(sdkInstance: SdkInstance, state: SdkState) {
        sdkInstance.logger.log { "Notifier onSdkChange(): state: $state" }
        when (state) {
            SdkState.ENABLED -> {
                SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance).onSdkEnable()
            }
            SdkState.DISABLED -> {
                SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance).onSdkDisable()
            }
        }
    }

    internal fun onSessionChanged(sdkInstance: SdkInstance, session: UserSession) {
        sdkInstance.logger.log { "Notifier onSessionChanged(): session: $session" }
        UserStateNotifier.getUserStateNotifier(sdkInstance).onSessionChanged(session)
    }

    internal fun onUserAttributeTracked(sdkInstance: SdkInstance, attribute: Attribute) {
        sdkInstance.logger.log { "Notifier onUserAttributeTracked(): attribute: $attribute" }
        ActionNotifier.getActionNotifier(sdkInstance).onUserAttributeTracked(attribute)
    }

    internal fun onUserDeletionCompleted(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Notifier onUserDeletionCompleted(): " }
        UserStateNotifier.getUserStateNotifier(sdkInstance).onUserDeletionCompleted()
    }

    internal fun onUserDeletionStarted(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Notifier onUserDeletionStarted(): " }
        UserStateNotifier.getUserStateNotifier(sdkInstance).onUserDeletionStarted()
    }

    internal fun onUserIdentitySet(sdkInstance: SdkInstance, identities: Map<String, String>) {
        sdkInstance.logger.log { "Notifier onUserIdentitySet(): identities: $identities" }
        UserStateNotifier.getUserStateNotifier(sdkInstance).onUserIdentitySet(identities)
    }

    /**
     * Unlike onUserIdentitySet, this path logs nothing; the new identity map is passed first and
     * the previous one second, so swapping the arguments would reverse what observers see as old
     * and new.
     */
    internal fun onUserIdentityUpdated(
        sdkInstance: SdkInstance,
        identity: Map<String, String>,
        previousIdentity: Map<String, String>
    ) {
        UserStateNotifier.getUserStateNotifier(sdkInstance)
            .onUserIdentityUpdated(identity, previousIdentity)
    }

    internal fun onUserRegistered(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Notifier onUserRegistered(): " }
        UserStateNotifier.getUserStateNotifier(sdkInstance).onUserRegistered()
    }

    internal fun onUserUnRegistered(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Notifier onUserUnRegistered(): " }
        UserStateNotifier.getUserStateNotifier(sdkInstance).onUserUnRegistered()
    }

    internal fun onUserUnRegistrationStart(sdkInstance: SdkInstance) {
        sdkInstance.logger.log { "Notifier onUserUnRegistrationStart(): " }
        UserStateNotifier.getUserStateNotifier(sdkInstance).onUserUnRegistrationStart()
    }

    /**
     * Logs nothing, unlike most other user-state forwarders here.
     */
    internal fun onUserUniqueIdSet(sdkInstance: SdkInstance, uniqueId: String) {
        UserStateNotifier.getUserStateNotifier(sdkInstance).onUserUniqueIdSet(uniqueId)
    }

    /**
     * Removal looks up the notifier by the same instance, so an observer added with a different
     * instance is not affected.
     */
    fun removeActionObserver(sdkInstance: SdkInstance, observer: ActionObserver) {
        ActionNotifier.getActionNotifier(sdkInstance).removeObserver(observer)
    }

    fun removeAppStateObserver(sdkInstance: SdkInstance, observer: AppStateObserver) {
        AppStateNotifier.getAppStateNotifier(sdkInstance).removeObserver(observer)
    }

    /**
     * Counterpart of addSdkTrackingStateObserver; pass the same instance used when the observer
     * was added.
     */
    fun removeSdkStateTrackingObserver(
        sdkInstance: SdkInstance,
        observer: SdkTrackingStateObserver
    ) {
        SdkTrackingStateNotifier.getSdkTrackingStateNotifier(sdkInstance)
            .removeObserver(observer)
    }

    /**
     * Counterpart of addUserStateObserver; pass the same instance used when the observer was
     * added.
     */
    fun removeStateObserver(sdkInstance: SdkInstance, observer: UserStateObserver) {
        UserStateNotifier.getUserStateNotifier(sdkInstance).removeObserver(observer)
    }

    // App state observers that are not bound to any SDK instance
    fun addAppStateObserver(observer: AppStateObserver) {
        // Observers added here survive clearInstance unless its flag is true, and are dropped by
        // clearAllCachedInstances.
        GlobalAppStateNotifier.addObserver(observer)
    }

    fun removeAppStateObserver(observer: AppStateObserver) {
        GlobalAppStateNotifier.removeObserver(observer)
    }
}
