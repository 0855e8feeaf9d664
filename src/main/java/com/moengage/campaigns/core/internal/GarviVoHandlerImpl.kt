package com.moengage.campaigns.core.internal

import android.content.Context
import androidx.annotation.Keep
import com.moengage.campaigns.core.internal.observers.GarviVoStateObserver
import com.moengage.core.internal.BaseModuleHandler
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.ModuleInfo
import com.moengage.core.internal.model.SdkInstance
import unnamed.LogMessageFormatter

@Keep
internal class GarviVoHandlerImpl : BaseModuleHandler {

    private val tag = "${MODULE_TAG}GarviVoHandlerImpl"

    /**
     * Information about this module.
     *
     * @return List of [ModuleInfo]
     */
    override fun getModuleInfo(): List<ModuleInfo> {
        return listOf(
            ModuleInfo(
                moduleName = "campaigns-core",
                moduleVersion = "1.6.0",
                isNonInteractive = true
            )
        )
    }

    /**
     * A common method to setup different modules with the SDK.
     *
     * @param context A Context instance.
     * @param sdkInstance The [SdkInstance]
     */
    override fun setup(context: Context, sdkInstance: SdkInstance) {
        // Any Throwable from observer setup is logged at ERROR and not rethrown, so a failure here
        // does not propagate out of setup().
        try {
            sdkInstance.logger.log { setupMessageText() }

            GarviVoStateObserver.setupStateObserver(context, sdkInstance)
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(
                level = Logger.ERROR,
                throwable = throwable
            ) { setupMessageText() }
        }
    }

    /**
     * Builds the log message for the setup process.
     */
    private fun setupMessageText(): String {
        return LogMessageFormatter.format(tag, " setup(): ", StringBuilder())
    }
}
