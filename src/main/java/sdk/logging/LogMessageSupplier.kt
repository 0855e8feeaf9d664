/*
 * Maps an integer index to log text or a small helper object. Most indexes return compile-time
 * constant strings. Index 3 builds a DefaultLogPrinter, 4 and 5 return empty lists, and 14 tries
 * to create the encrypted storage handler reflectively. Any index outside 0 to 28, including
 * negative values, falls back to the campaign-state update message. The result depends only on the
 * fixed index.
 */
package sdk.logging

import com.moengage.core.internal.logger.DefaultLogPrinter
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.storage.encrypted.EncryptedStorageHandler

class LogMessageSupplier(val index: Int) : Function0<Any?> {

  /**
   * The owner argument is ignored; only index is kept.
   */
  constructor(owner: Any?, index: Int) : this(index)

  override fun invoke(): Any? {
    // The fallback here is a plain message rather than reflection. For example, index 29 and index
    // -1 both return PROCESS_UPDATE_CAMPAIGN_STATE.
    return when (index) {
      0 -> CAMPAIGNS_CORE_MSG
      1 -> REMOTE_REPO_MSG
      2 -> LOG_UTIL_MSG
      // A new DefaultLogPrinter is constructed on every invoke for index 3.
      3 -> DefaultLogPrinter()
      // Indexes 4 and 5 both return an empty read-only list.
      4 -> emptyList<Any>()
      5 -> emptyList<Any>()
      6 -> REMOTE_LOGGER_DISABLE_MSG
      7 -> REMOTE_LOGGER_ADAPTER_MSG
      8 -> ALREADY_DISABLED
      9 -> ATTACH_INSTANCE_LOGGER_EXC
      10 -> DEBUGGER_LOGGER_EXC
      11 -> RC_LOGGER_EXC
      12 -> ADAPTER_EXC
      13 -> INIT_GLOBAL_REMOTE_LOG_ADAPTER
      14 -> {
        // The encrypted storage module is optional, so its handler is looked up by class name.
        var handler: EncryptedStorageHandler? = null
        // Any Throwable is caught and leaves handler null, such as a missing implementation class,
        // a missing no-argument constructor or the wrong type.
        try {
          handler = Class.forName("com.moengage.core.storage.encrypted.internal.EncryptedStorageHandlerImpl")
            .getDeclaredConstructor().newInstance() as EncryptedStorageHandler
        } catch (e: Throwable) {
          // The failure is only logged at level 3 and is not rethrown.
          Logger.print(3) {
            "createInstance(): cannot create instance of com.moengage.core.storage.encrypted.internal.EncryptedStorageHandlerImpl"
          }
        }
        // Null when creation failed; otherwise a new instance is returned on every call.
        handler
      }
      15 -> PROCESSING_APP_OPEN
      16 -> PROCESSING_APP_OPEN_EXCEPTION
      17 -> GLIDE_WARM_UP_MSG
      18 -> GLIDE_WARM_UP_ERROR_MSG
      19 -> HTML_ASSET_CLEAR_CACHE
      20 -> PROCESSING_TEST_IN_APP
      21 -> NOTIFY_SELF_HANDLED_AVAILABLE
      // EMPTY_ID_EXC is a complete message despite its exception-style name.
      22 -> EMPTY_ID_EXC
      23 -> SHOW_COMPLETED
      24 -> PROCESSING_TEST_IN_APP_EXCEPTION
      25 -> SELF_HANDLED_LISTENER_NULL
      26 -> VIEW_CREATION_FAILED
      27 -> INVALID_ORIENTATION
      28 -> ACTIVITY_NULL
      else -> PROCESS_UPDATE_CAMPAIGN_STATE
    }
  }

  /**
   * Texts ending in a colon are prefixes with no detail of their own, like
   * PROCESSING_APP_OPEN_EXCEPTION and GLIDE_WARM_UP_ERROR_MSG. Others, like SHOW_COMPLETED, are
   * complete sentences.
   */
  companion object {
    /**
     * Each group of messages embeds its module tag as fixed text, so the same tag is repeated in
     * every message of that group.
     */
    private const val CAMPAIGNS_CORE_MSG =
      "CAMPAIGNS_CORE_1.6.0_ApiManager syncUniversalLinkClicks(): "
    private const val REMOTE_REPO_MSG =
      "{CAMPAIGNS_CORE_1.6.0_}RemoteRepositoryImpl syncUniversalLinkClick(): "
    private const val LOG_UTIL_MSG = "Core__LogUtil getSerializedEncodedData():"
    private const val REMOTE_LOGGER_DISABLE_MSG =
      "Core__RemoteLogManager disableLogger() : disabling remote logging"
    private const val REMOTE_LOGGER_ADAPTER_MSG =
      "Core__RemoteLogManager addRemoteAdaptersIfRequired() : adding instance remote log adapters"
    private const val ALREADY_DISABLED =
      "Core__RemoteLogManager disableLogger() : logs already disabled"
    private const val ATTACH_INSTANCE_LOGGER_EXC =
      "Core__RemoteLogManager setupLogger() : "
    private const val DEBUGGER_LOGGER_EXC =
      "Core__RemoteLogManager setupSDKDebuggerLogger() : "
    private const val RC_LOGGER_EXC =
      "Core__RemoteLogManager setupRemoteConfigLogger() : "
    private const val ADAPTER_EXC =
      "Core__RemoteLogManager addRemoteAdaptersIfRequired() : "
    private const val INIT_GLOBAL_REMOTE_LOG_ADAPTER =
      "Core__RemoteLogManager addRemoteAdaptersIfRequired() : initialising global remote logging"
    private const val PROCESSING_APP_OPEN =
      "InApp_10.3.0_AppOpenHandler onAppOpen() : Processing app open"
    private const val PROCESSING_APP_OPEN_EXCEPTION =
      "InApp_10.3.0_AppOpenHandler onAppOpen() : "
    private const val GLIDE_WARM_UP_MSG =
      "InApp_10.3.0_AppOpenHandler warmGlideIfRequired() : warming Glide singleton"
    private const val GLIDE_WARM_UP_ERROR_MSG =
      "InApp_10.3.0_AppOpenHandler warmGlideIfRequired() : "
    private const val HTML_ASSET_CLEAR_CACHE =
      "InApp_10.3.0_AppOpenHandler clearHtmlAssetsCache() : clearing html assets"
    private const val PROCESSING_TEST_IN_APP =
      "InApp_10.3.0_ShowTestInApp show() : processing test in-app"
    private const val NOTIFY_SELF_HANDLED_AVAILABLE =
      "InApp_10.3.0_ShowTestInApp displayTestInAppIfPossible() : notify self handled available"
    private const val EMPTY_ID_EXC =
      "InApp_10.3.0_ShowTestInApp show() : Empty campaign id. Cannot show test in-app."
    private const val SHOW_COMPLETED =
      "InApp_10.3.0_ShowTestInApp show() : Completed showing test-inapp"
    private const val PROCESSING_TEST_IN_APP_EXCEPTION =
      "InApp_10.3.0_ShowTestInApp show() : "
    private const val SELF_HANDLED_LISTENER_NULL =
      "InApp_10.3.0_ShowTestInApp displayTestInAppIfPossible() : selfHandledListener is null"
    private const val VIEW_CREATION_FAILED =
      "InApp_10.3.0_ShowTestInApp displayTestInAppIfPossible() : Cannot show in-app. View creation failed."
    private const val INVALID_ORIENTATION =
      "InApp_10.3.0_ShowTestInApp displayTestInAppIfPossible() : Cannot show in-app in the current orientation."
    private const val ACTIVITY_NULL =
      "InApp_10.3.0_ShowTestInApp displayTestInAppIfPossible() : activity is null."
    private const val PROCESS_UPDATE_CAMPAIGN_STATE =
      "InApp_10.3.0_UpdateCampaignState update() : Expected template type was self-handled. Not a self handled campaign will ignore update."
  }
}
