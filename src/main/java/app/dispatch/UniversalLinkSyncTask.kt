/*
 * Index 0 sends stored universal link clicks through the repository batch by batch, deleting each
 * one that succeeds and stopping at the first failure; any other index hands off to the handler's
 * syncUniversalLinkClickData.
 */
package app.dispatch

import android.content.Context
import com.moengage.campaigns.core.internal.repository.GarviVoRepository
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler
import com.moengage.core.internal.global.GlobalCache
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess

/**
 * Task to sync universal link data
 */
class UniversalLinkSyncTask(
    @JvmField val uLinkHandler: UniversalLinkClickHandler,
    @JvmField val context: Context,
    @JvmField val index: Int
) : Runnable {
    override fun run() {
        when (index) {
            0 -> {
                val sdkInstance = uLinkHandler.a
                try {
                    sdkInstance.logger.log(message = HandlerLogMessage(uLinkHandler, 7))
                    val repository = GarviVoRepository.repository(sdkInstance, context)
                    val appMeta = GlobalCache.getAppMeta(context)
                    // Stored clicks are read 100 at a time until none are left.
                    var clicks = repository.getUniversalLinkClick(100)
                    // The loop ends because each successful click is deleted, so the next fetch of
                    // 100 returns only rows not yet sent; with an empty store it exits at once.
                    while (clicks.isNotEmpty()) {
                        for (meta in clicks) {
                            sdkInstance.logger.log(message = ClickMetaLogMessage(uLinkHandler, meta, 0))
                            val response = repository.syncUniversalLinkClick(meta, appMeta)
                            if (response is ResponseSuccess) {
                                sdkInstance.logger.log(message = ClickMetaLogMessage(uLinkHandler, meta, 1))
                                repository.deleteUniversalLinkClick(meta.id)
                                continue
                            }
                            if (response is ResponseFailure) {
                                // On the first failure the error code is handed to the handler and
                                // the task returns, leaving this click and all later ones stored
                                // for a later run.
                                uLinkHandler.a(context, meta, response.errorCode)
                                sdkInstance.logger.log(2, message = ClickMetaLogMessage(uLinkHandler, meta, 2))
                                return
                            }
                        }
                        clicks = repository.getUniversalLinkClick(100)
                    }
                } catch (t: Throwable) {
                    // Any throwable from the repository or the sync is logged with the throwable
                    // and ends the task; unsent clicks stay stored.
                    sdkInstance.logger.log(1, t, message = HandlerLogMessage(uLinkHandler, 9))
                }
            }
            else -> uLinkHandler.syncUniversalLinkClickData(context)
        }
    }

}
