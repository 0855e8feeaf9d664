package com.moengage.core

import android.app.Application
import com.moengage.core.config.CardConfig
import com.moengage.core.config.DataSyncConfig
import com.moengage.core.config.FcmConfig
import com.moengage.core.config.InAppConfig
import com.moengage.core.config.LogConfig
import com.moengage.core.config.MoEngageEnvironmentConfig
import com.moengage.core.config.NetworkRequestConfig
import com.moengage.core.config.NotificationConfig
import com.moengage.core.config.ProjectConfig
import com.moengage.core.config.PushKitConfig
import com.moengage.core.config.RttConfig
import com.moengage.core.config.StorageSecurityConfig
import com.moengage.core.config.TrackingOptOutConfig
import com.moengage.core.config.UserRegistrationConfig
import com.moengage.core.exceptions.ConfigurationMismatchError
import com.moengage.core.internal.initialisation.InitConfig
import com.moengage.core.internal.initialisation.InitialisationHandler
import com.moengage.core.model.IntegrationPartner
import com.moengage.core.model.SdkState

/**
 * This is the main class responsible managing the initialisation and configuration
 * of the MoEngage SDK. The developer is required to instantiate this class with a valid
 * {@link Builder }.
 */
@Suppress("SpreadOperator")
class MoEngage(internal val builder: Builder) {

    /**
     * A builder class to provide configuration options to initialise the SDK
     *
     * @param application valid android application
     * @param appId the workspace ID for the SDK instance
     * @param dataCenter Current MoEngage Data Center
     */
    class Builder(
        internal val application: Application,
        val appId: String,
        dataCenter: DataCenter
    ) {

        /**
         * The data center is fixed here at construction; no builder method changes it afterwards.
         */
        val initConfig = InitConfig(appId).apply {
            this.dataCenter = dataCenter
        }

        /**
         * Sets the cards config
         *
         * @param config
         * @return Builder
         */
        fun configureCards(config: CardConfig): Builder {
            initConfig.cardConfig = config
            return this
        }

        /**
         * Set data sync configuration config
         *
         * @param config
         * @return
         */
        fun configureDataSync(config: DataSyncConfig): Builder {
            initConfig.dataSync = config
            return this
        }

        /**
         * Sets Fcm sdk config
         *
         * @param config
         * @return
         */
        fun configureFcm(config: FcmConfig): Builder {
            // Push settings are nested under push, so FCM, push kit, notification metadata and the
            // retry interval each replace only their own part.
            initConfig.push.fcm = config
            return this
        }

        /**
         * Sets the in-app sdk config
         *
         * @param config
         * @return
         */
        fun configureInApps(config: InAppConfig): Builder {
            initConfig.inApp = config
            return this
        }

        /**
         * Sets logger config
         *
         * @param config
         * @return
         */
        fun configureLogs(config: LogConfig): Builder {
            initConfig.log = config
            return this
        }

        /**
         * Sets MoEngage environment config
         *
         * @param config
         * @return
         */
        fun configureMoEngageEnvironment(config: MoEngageEnvironmentConfig): Builder {
            initConfig.environmentConfig = config
            return this
        }

        /**
         * Sets network request config
         *
         * @param config
         * @return
         */
        fun configureNetworkRequest(config: NetworkRequestConfig): Builder {
            initConfig.networkRequestConfig = config
            return this
        }

        /**
         * Sets notification data config
         *
         * @param config
         * @return
         */
        fun configureNotificationMetaData(config: NotificationConfig): Builder {
            initConfig.push.meta = config
            return this
        }

        /**
         * Sets the app project config
         *
         * @param projectConfig
         * @return
         */
        fun configureProject(projectConfig: ProjectConfig): Builder {
            initConfig.projectConfig = projectConfig
            return this
        }

        /**
         * Sets sdk push kit configuration.
         *
         * @param config
         * @return
         */
        fun configurePushKit(config: PushKitConfig): Builder {
            initConfig.push.pushKit = config
            return this
        }

        /**
         * Sets RTT config
         *
         * @param config
         * @return
         */
        fun configureRealTimeTrigger(config: RttConfig): Builder {
            initConfig.rtt = config
            return this
        }

        /**
         * Sets storage security config
         *
         * @param config
         * @return
         */
        fun configureStorageSecurity(config: StorageSecurityConfig): Builder {
            initConfig.storageSecurityConfig = config
            return this
        }

        /**
         * Sets the sdk tracking opt out config
         *
         * @param config
         * @return
         */
        fun configureTrackingOptOut(config: TrackingOptOutConfig): Builder {
            initConfig.trackingOptOut = config
            return this
        }

        /**
         * Sets the user registration config
         *
         * @param config
         * @return
         */
        fun configureUserRegistration(config: UserRegistrationConfig): Builder {
            initConfig.userRegistrationConfig = config
            return this
        }

        /**
         * Enabled the SDK partner integration with the given partner.
         *
         * @param partner
         * @return
         */
        fun enablePartnerIntegration(partner: IntegrationPartner): Builder {
            initConfig.integrationPartner = partner
            return this
        }

        /**
         * Sets that interval at which the sdk should try to generate a PUSH or PUSH_KIT token
         * if it fails to do so.
         *
         * @param tokenRetryInterval Interval between the retries in seconds.
         * @return
         */
        fun setTokenRetryInterval(tokenRetryInterval: Long): Builder {
            // Minimum interval between retries is 6 sec ( 0.1 minute ).
            if (tokenRetryInterval > 5)
                // Values of 5 or less are ignored without error and the existing interval is kept;
                // for example 5 changes nothing and 6 is stored.
                initConfig.push.tokenRetryInterval = tokenRetryInterval
            return this
        }

        /**
         * Build instance of {@link MoEngage}
         *
         * @return
         */
        fun build(): MoEngage {
            // The builder itself is passed, not a copy, so later changes to it are seen by the
            // instance.
            return MoEngage(this)
        }
    }

    /**
     * All entry points share one handler, so every initialisation in the process goes through the
     * same object.
     */
    companion object {

        private val initialisationHandler: InitialisationHandler = InitialisationHandler()

        /**
         * Configures SDK for integration with the given partner
         *
         * @param builder
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun configure(builder: Builder, integrationPartner: IntegrationPartner) {
            // The partner is written into the caller's builder, replacing any partner set before.
            builder.enablePartnerIntegration(integrationPartner)
            val moEngage = builder.build()
            // False marks this as a non-default instance, in contrast to
            // configureForDefaultInstance.
            initialisationHandler.initialiseSdk(moEngage, false)
        }

        /**
         * Configures SDK for integration with the given partner for the default instance
         *
         * @param builder
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun configureForDefaultInstance(builder: Builder, integrationPartner: IntegrationPartner) {
            // The caller's builder is changed, as in configure.
            builder.enablePartnerIntegration(integrationPartner)
            val moEngage = builder.build()
            // True marks this as the default instance.
            initialisationHandler.initialiseSdk(moEngage, true)
        }

        /**
         * Intialises the default instance and returns the workspace id
         *
         * @param application
         * @param sdkState
         * @return
         */
        @JvmStatic
        @JvmOverloads
        @Throws(IllegalStateException::class, ConfigurationMismatchError::class)
        fun initialiseDefaultInstance(application: Application, sdkState: SdkState? = null): String? {
            // Returns null when the handler returns no instance, or when that instance has no
            // config.
            return initialisationHandler.initialiseSdk(application, sdkState)?.initConfig?.appId
        }

        /**
         * This is the entry point of the SDK. The developer should always initialise the sdk with the
         * workspace id provided by MoEngage.
         * For the initialisation call to work effectively, the developer must not modify the default
         * configuration provided by MoEngage.
         *
         * @param moEngage The {@link MoEngage} instance, required for initialisation.
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun initialiseInstance(moEngage: MoEngage) {
            // Without a state argument, the handler decides the enabled state.
            initialisationHandler.initialiseSdk(moEngage, false)
        }

        /**
         * This method is responsible for initialisation of Default instance of the SDK.
         * Initialise the SDK if you want to use the SDK without workspace-Id.
         * Provide your workspace id.
         * Get this app-id from MoEngage Dashboard - Settings - App Settings.
         *
         * @param moEngage The {@link MoEngage} instance, required for initialisation.
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun initialiseDefaultInstance(moEngage: MoEngage) {
            // This is the same as initialiseInstance except that true marks the default instance.
            initialisationHandler.initialiseSdk(moEngage, true)
        }

        /**
         * This is the entry point of the SDK. The developer should always initialise the sdk with the
         * workspace id provided by MoEngage.
         * For the initialisation call to work effectively, the developer must not modify the default
         * configuration provided by MoEngage.
         *
         * @param moEngage The {@link MoEngage} instance, required for initialisation.
         * @param sdkState The state describing if SDK is enabled and disabled
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun initialiseInstance(moEngage: MoEngage, sdkState: SdkState) {
            // The given state is handed to the handler together with the instance.
            initialisationHandler.initialiseSdk(moEngage, false, sdkState)
        }

        /**
         * This method is responsible for initialisation of Default instance of the SDK.
         * Initialise the SDK if you want to use the SDK without workspace-Id.
         * Provide your workspace id.
         * Get this app-id from MoEngage Dashboard - Settings - App Settings.
         *
         * @param moEngage The {@link MoEngage} instance, required for initialisation.
         * @param sdkState The state describing if SDK is enabled and disabled
         */
        @JvmStatic
        @Throws(IllegalStateException::class)
        fun initialiseDefaultInstance(moEngage: MoEngage, sdkState: SdkState) {
            // This is the default instance form of the call that takes a state.
            initialisationHandler.initialiseSdk(moEngage, true, sdkState)
        }

        /**
         * This method is responsible for initialisation of the SDK instance of the SDK.
         * Initialise the SDK if you want to use the SDK without workspaceaid.
         * Get app id from MoEngage Dashboard - Settings - App Settings.
         *
         * @param application        android context
         * @param workspaceId        your workspace id
         * @param dataCenter         dataCenter to point to for this app
         * @param builderConfig      builder configuration to set
         */
        @Throws(IllegalStateException::class)
        fun initialiseInstance(
            application: Application,
            workspaceId: String,
            dataCenter: DataCenter,
            builderConfig: (Builder) -> Unit
        ) {
            // A new builder is made on each call, so configuration is never shared between calls.
            val builder: Builder = Builder(application, workspaceId, dataCenter)
            // The lambda runs before build, so every setting it makes is included in the instance.
            builderConfig(builder)
            // Any IllegalStateException from the handler reaches the caller.
            initialiseInstance(moEngage = builder.build())
        }

        /**
         * This method is responsible for initialisation of the default instance of the SDK.
         * Initialise the SDK if you want to use the SDK without workspace-Id.
         * Get app id from MoEngage Dashboard - Settings - App Settings.
         *
         * @param application        android context
         * @param workspaceId        your workspace id
         * @param dataCenter         dataCenter to point to for this app
         * @param builderConfig      builder configuration to set
         */
        @Throws(IllegalStateException::class)
        fun initialiseDefaultInstance(
            application: Application,
            workspaceId: String,
            dataCenter: DataCenter,
            builderConfig: (Builder) -> Unit
        ) {
            // A fresh builder is made for the default instance, in the same way as
            // initialiseInstance.
            val builder: Builder = Builder(application, workspaceId, dataCenter)
            // Configuration must be complete when the lambda returns, because build follows at
            // once.
            builderConfig(builder)
            // The default instance path is taken without an explicit state.
            initialiseDefaultInstance(moEngage = builder.build())
        }

        /**
         * This method is responsible for initialisation of the instance of the SDK.
         * Initialise the SDK if you want to use the SDK without workspace-Id.
         * Get app id from MoEngage Dashboard - Settings - App Settings.
         *
         * @param application        android context
         * @param workspaceId        your workspace id
         * @param dataCenter         dataCenter to point to for this app
         * @param sdkState           the enabled and disabled state of the sdk of the workspace
         * @param builderConfig      builder configuration to set
         */
        @Throws(IllegalStateException::class)
        fun initialiseInstance(
            application: Application,
            workspaceId: String,
            dataCenter: DataCenter,
            sdkState: SdkState,
            builderConfig: (Builder) -> Unit
        ) {
            // The builder is made the same way as in the overload without a state.
            val builder: Builder = Builder(application, workspaceId, dataCenter)
            // The lambda cannot change the state, which is passed separately below.
            builderConfig(builder)
            // The explicit state goes together with the built instance to the non-default path.
            initialiseInstance(moEngage = builder.build(), sdkState = sdkState)
        }

        /**
         * This method is responsible for initialisation of the default instance of the SDK.
         * Initialise the SDK if you want to use the SDK without workspace-Id.
         * Get app id from MoEngage Dashboard - Settings - App Settings.
         *
         * @param application        android context
         * @param workspaceId        your workspace id
         * @param dataCenter         dataCenter to point to for this app
         * @param sdkState           the enabled and disabled state of the sdk of the workspace
         * @param builderConfig      builder configuration to set
         */
        @Throws(IllegalStateException::class)
        fun initialiseDefaultInstance(
            application: Application,
            workspaceId: String,
            dataCenter: DataCenter,
            sdkState: SdkState,
            builderConfig: (Builder) -> Unit
        ) {
            // A fresh builder is made for a default instance that is given an explicit state.
            val builder: Builder = Builder(application, workspaceId, dataCenter)
            // The lambda runs before build, as in the other overloads.
            builderConfig(builder)
            // This hands off to the default instance overload that takes the state.
            initialiseDefaultInstance(moEngage = builder.build(), sdkState = sdkState)
        }
    }
}
