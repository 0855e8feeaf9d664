/*
 * Runs one of two maintenance jobs for the module held by a CampaignHandler, reading the context,
 * SDK instance, module and cache manager from its fields. Mode 0 walks the module's active
 * campaign paths, reports expired ones and refills the cache. Any other mode cancels scheduled
 * work, then deletes all stored campaigns and the cache for the module. Each job catches every
 * Throwable and only logs it, so a failure silently skips the remaining steps.
 */
package app.trigger.evaluator

import com.moengage.core.internal.utils.CoreUtils
import com.moengage.trigger.evaluator.internal.CampaignHandler
import com.moengage.trigger.evaluator.internal.Evaluator
import com.moengage.trigger.evaluator.internal.TriggerEvaluatorInstanceProvider
import com.moengage.trigger.evaluator.internal.getTagForWork
import com.moengage.trigger.evaluator.internal.models.CampaignFailureReason

/** Mode 0 cleans up expired campaigns of the handler's module; any other mode deletes all of the module's data. */
class CampaignEvaluationTask(val handler: CampaignHandler, val mode: Int) : Runnable {
  override fun run() {
    when (mode) {
      0 -> {
        val sdkInstance = handler.b
        try {
          val context = handler.a
          val module = handler.c
          sdkInstance.logger.log { "CampaignHandler cleanupCampaignsIfRequired() : cleanupCampaignsIfRequired Started." }
          val activeCampaignPathInfo =
              TriggerEvaluatorInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                  .getActiveCampaignsPathInfo(module)

          // This is a set, so a campaign id that appears on several paths is reported once.
          val expiredCampaignIds = mutableSetOf<String>()
          val moduleCacheManager = handler.e
          val evaluator = Evaluator(sdkInstance)
          activeCampaignPathInfo.forEach { pathInfo ->
            sdkInstance.logger.log { "CampaignHandler cleanupCampaignsIfRequired() : Calculating whether the campaign has expired: $pathInfo" }
            if (evaluator.hasCampaignSecondaryPathExpired(pathInfo)) {
              sdkInstance.logger.log { "CampaignHandler cleanupCampaignsIfRequired() Campaign has expired." }
              expiredCampaignIds.add(pathInfo.campaignId)
              handler.f(pathInfo)
            }
            // Every path is added to the cache after the expiry check, whether it expired or not.
            moduleCacheManager.addCacheForCampaignPath(pathInfo)
          }

          // This is set only after all paths are processed, so an earlier exception leaves the
          // status unchanged.
          moduleCacheManager.updateEvaluationPathAvailableStatus(module, true)

          // Failure is notified only when at least one campaign expired, and all expired ids go in
          // one call.
          if (expiredCampaignIds.isNotEmpty()) {
            moduleCacheManager.notifyCampaignEvaluationFailed(
              module,
              CampaignFailureReason.SECONDARY_PATH_TIME_EXPIRED,
              expiredCampaignIds
            )
          }
          handler.c()
          sdkInstance.logger.log { "CampaignHandler cleanupCampaignsIfRequired() Cleanup completed." }
        } catch (exception: Throwable) {
          sdkInstance.logger.log(1, exception) { "CampaignHandler cleanupCampaignsIfRequired() :" }
        }
      }
      else -> {
        val sdkInstance = handler.b
        try {
          val context = handler.a
          val module = handler.c

          sdkInstance.logger.log { "TriggerEvaluator resetModuleData() : Deleting all data for module: $module" }
          val repository =
            TriggerEvaluatorInstanceProvider.getRepositoryForInstance(context, sdkInstance)

          // This runs before the delete below, so the ids are still stored when read. Each
          // campaign's work is cancelled by its tag.
          repository.getAllCampaignIdsForModule(module).forEach { campaignId ->
            CoreUtils.cancelWork(
              context,
              getTagForWork(sdkInstance, campaignId)
            )
          }
          repository.deleteAllCampaignsForModule(module)
          // The cache is cleared after the stored campaigns, leaving both empty for the module.
          handler.e.deleteCache(module)

          sdkInstance.logger.log { "TriggerEvaluator resetModuleData() : Module data deleted successfully for module: $module" }
        } catch (exception: Throwable) {
          sdkInstance.logger.log(1, exception) { "TriggerEvaluator resetModuleData() : Error deleting module data: " }
        }
      }
    }
  }
}
