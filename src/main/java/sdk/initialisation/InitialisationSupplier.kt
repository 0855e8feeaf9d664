/*
 * Maps an integer index to one value used during SDK initialisation. Indexes 0 to 3 build the
 * default RTT, in-app, data sync and storage security configs, and 4 to 28 yield fixed or freshly
 * built log text. Any other index tries to create the security handler reflectively. Each instance
 * is fixed to one index, so invoke always takes the same branch; it reads no state besides that
 * index and the global values behind indexes 15, 25 and 26.
 */
package sdk.initialisation

import com.moengage.core.config.DataSyncConfig
import com.moengage.core.config.InAppConfig
import com.moengage.core.config.RttConfig
import com.moengage.core.config.StorageSecurityConfig
import com.moengage.core.internal.global.GlobalCache
import com.moengage.core.internal.initialisation.InitialisationHandler
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.security.SecurityHandler
import com.moengage.core.internal.utils.CoreUtils

/**
 * Supplies, by index, the default module configurations, the initialisation log messages
 * and the reflectively created security handler.
 */
class InitialisationSupplier(val index: Int) : Function0<Any?> {

  /**
   * The handler argument is accepted but neither stored nor used; only index reaches the primary
   * constructor.
   */
  constructor(handler: InitialisationHandler, index: Int) : this(index)

  override fun invoke(): Any? {
    // Branches are not in numeric order, and several indexes share a result. For example, 12 and
    // 13 both give the service-loader text, 17 and 20 the disk-load text, and 27 and 28 the
    // failure prefix.
    return when (index) {
      0 -> RttConfig.defaultConfig()
      1 -> InAppConfig.defaultConfig()
      10 -> SYNC_REMOTE_CONFIG_REQUIRED
      11 -> SYNC_REMOTE_CONFIG
      12, 13 -> SETUP_MODULES_WITH_SERVICE_LOADER
      14 -> INIT_FROM_CONFIG
      // Concatenated on each call, so it shows the platform info cached in GlobalCache at that
      // moment, not when the supplier was created.
      15 -> "Core_InitialisationHandler updatePlatformInfoCache(): Platform Info Cache Updated, Value: " + GlobalCache.platformInfo
      16 -> BASIC_EXCEPTION
      27, 28 -> INIT_FAILURE
      2 -> DataSyncConfig.defaultConfig()
      3 -> StorageSecurityConfig.defaultConfig()
      17, 20 -> LOAD_CONFIG_FROM_DISK
      21 -> ON_SDK_INITIALISED
      22 -> ON_SDK_INITIALISED_EXCEPTION
      23 -> NOTIFY_LISTENERS
      24 -> NOTIFY_LISTENERS_EXCEPTION
      // Indexes 25 and 26 likewise read the SDK version and the main-thread check at call time.
      25 -> "Core_InitialisationHandler initialiseSdk() : SDK version : " + CoreUtils.getSdkVersion()
      26 -> "Core_InitialisationHandler initialiseSdk(): Is SDK initialised on main thread: " + CoreUtils.isMainThread()
      4 -> IS_FILE_BASED_INIT_DISABLED
      18 -> DEBUGGER_ENABLED_FROM_RC_CONFIG
      19 -> DEBUGGER_DISABLED_FROM_RC_CONFIG
      5 -> INIT_STARTED
      6 -> PROCESS_INITIALISATION_EXCEPTION
      7 -> SETUP_ENV_EXCEPTION
      8 -> SETUP_MODULES
      9 -> INIT_MODULE_EXCEPTION
      else -> {
        // The security module is optional, so its handler is looked up by class name.
        var handler: SecurityHandler? = null
        // Any failure is caught and leaves handler null, whether the class is absent, lacks a
        // no-argument constructor or is not a SecurityHandler.
        try {
          handler = Class.forName("com.moengage.core.security.internal.SecurityHandlerImpl")
            .getDeclaredConstructor().newInstance() as SecurityHandler
        } catch (e: Throwable) {
          // The failure is only logged at level 3 and is not rethrown.
          Logger.print(3) {
            "createInstance(): cannot create instance of com.moengage.core.security.internal.SecurityHandlerImpl"
          }
        }
        // Null when creation failed; on success every invoke creates a new instance rather than
        // reusing one.
        handler
      }
    }
  }

  /**
   * Texts ending in a colon are prefixes with no detail of their own. Some texts repeat, such as
   * ON_SDK_INITIALISED_EXCEPTION and NOTIFY_LISTENERS_EXCEPTION, or SETUP_MODULES and
   * INIT_MODULE_EXCEPTION, so different indexes can return identical strings.
   */
  companion object {
    private const val SYNC_REMOTE_CONFIG_REQUIRED =
      "Core_InitialisationHandler syncRemoteConfigIfRequired(): will try to sync config if required"
    private const val SYNC_REMOTE_CONFIG =
      "Core_InitialisationHandler syncRemoteConfigIfRequired(): "
    private const val SETUP_MODULES_WITH_SERVICE_LOADER =
      "Core_InitialisationHandler setupModulesWithServiceLoader(): "
    private const val INIT_FROM_CONFIG =
      "Core_InitialisationHandler initialiseSdk(): initialising with file configuration"
    private const val BASIC_EXCEPTION =
      "Core_InitialisationHandler updatePlatformInfoCache() : "
    private const val INIT_FAILURE =
      "Core_InitialisationHandler initialiseSdk() : "
    private const val LOAD_CONFIG_FROM_DISK =
      "Core_InitialisationHandler loadConfigurationFromDisk(): "
    private const val ON_SDK_INITIALISED =
      "Core_InitialisationHandler onSdkInitialised(): will notify listeners"
    private const val ON_SDK_INITIALISED_EXCEPTION =
      "Core_InitialisationHandler onSdkInitialised() : "
    private const val NOTIFY_LISTENERS =
      "Core_InitialisationHandler onSdkInitialised() : Notifying initialisation listeners"
    private const val NOTIFY_LISTENERS_EXCEPTION =
      "Core_InitialisationHandler onSdkInitialised() : "
    private const val IS_FILE_BASED_INIT_DISABLED =
      "Core_InitialisationHandler initialiseSdk(): file based initialisation is disabled"
    private const val DEBUGGER_ENABLED_FROM_RC_CONFIG =
      "Core_InitialisationHandler loadConfigurationFromDisk(): debugger enabled"
    private const val DEBUGGER_DISABLED_FROM_RC_CONFIG =
      "Core_InitialisationHandler loadConfigurationFromDisk(): debugger disabled"
    private const val INIT_STARTED =
      "Core_InitialisationHandler initialiseSdk(): initialisation process started"
    private const val PROCESS_INITIALISATION_EXCEPTION =
      "Core_InitialisationHandler processInitialization(): "
    private const val SETUP_ENV_EXCEPTION =
      "Core_InitialisationHandler setupSDKEnvironment(): "
    private const val SETUP_MODULES =
      "Core_InitialisationHandler setupModules(): "
    private const val INIT_MODULE_EXCEPTION =
      "Core_InitialisationHandler setupModules(): "
  }
}
