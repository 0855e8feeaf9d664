/*
 * Packs several unrelated background jobs into one Runnable: a task number plus four untyped slots
 * that run casts back to concrete types. Tasks 0 and 1 update a campaign's state, and task 2 tears
 * down a dismissed in-app and reports the dismissal. Tasks 3, 4 and 6 forward to Flutter plugin
 * helpers, task 5 copies a Segment trait map into user attributes, and any other number handles an
 * activity start. Each constructor must fill the slots its branch reads, because a value of the
 * wrong type fails only at the cast when run executes.
 */
package app.inapp.log

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.core.log.CoreLogMessage
import app.logmessages.LifecycleLogSupplier
import co.lordaria.flutter_contacts.native_.impl.ShowCreatorImpl
import co.lordaria.flutter_contacts.native_.impl.ShowViewerImpl
import co.lordaria.flutter_contacts.ringtones.impl.PickImpl
import com.moengage.analytics.internal.SessionHandler
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.integrations.segment.SegmentTrackingHandler
import com.moengage.core.internal.lifecycle.ActivityLifecycleHandler
import com.moengage.core.internal.model.ActivityMetaData
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.cache
import com.moengage.core.internal.utils.isDate
import com.moengage.core.model.IntegrationPartner
import com.moengage.inapp.internal.ConfigurationChangeHandler
import com.moengage.inapp.internal.InAppInstanceProvider
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.ViewHandler
import com.moengage.inapp.internal.engine.dismissMoEngageActivityIfNeeded
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.enums.LifecycleType
import com.moengage.inapp.internal.model.enums.StateUpdateType
import com.moengage.inapp.internal.removeProcessingAndVisibleNudgeFromCache
import com.moengage.inapp.internal.repository.InAppGlobalCache
import com.moengage.inapp.internal.tasks.UpdateCampaignState
import com.moengage.inapp.model.SelfHandledCampaignData
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Runs the task chosen by [taskType]; the meaning of each argument slot depends on the task.
 */
class MiscTaskRunnable : Runnable {

    /**
     * Only values 0 to 6 have their own branch, so 7, and any other number, runs the
     * activity-start branch.
     */
    val taskType: Int
    /**
     * arg1 is a Context or Activity in every branch except 3, where it holds the ShowCreatorImpl.
     */
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val arg4: Any?

    constructor(taskType: Int, arg4: String?, arg1: Any?, arg2: Any?, arg3: Any?) {
        // The String parameter is stored in arg4 even though it comes second, which matches tasks
        // 0, 3 and 6, where arg4 is read as a String.
        this.taskType = taskType
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg4 = arg4
        this.arg3 = arg3
    }

    /**
     * Puts the context in arg1, where tasks 0, 1, 2, 5 and the activity-start branch read their
     * Context. Task 1 expects SelfHandledCampaignData in arg4.
     */
    constructor(context: Context?, arg2: Any?, arg3: Any?, arg4: Any?, taskType: Int) {
        this.taskType = taskType
        this.arg1 = context
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
    }

    constructor(segmentHandler: SegmentTrackingHandler?, context: Context?, sdkInstance: SdkInstance?, map: Map<*, *>?) {
        // Fixes task 5 and places each value in the slot that branch 5 casts it from.
        this.taskType = 5
        this.arg3 = segmentHandler
        this.arg1 = context
        this.arg2 = sdkInstance
        this.arg4 = map
    }

    constructor(
        lifecycleHandler: ActivityLifecycleHandler?,
        bundle: Bundle?,
        context: Context?,
        activityMetaData: ActivityMetaData?
    ) {
        // Value 7 has no case of its own, so it reaches the else branch that handles an activity
        // start.
        this.taskType = 7
        this.arg2 = lifecycleHandler
        this.arg3 = bundle
        this.arg1 = context
        this.arg4 = activityMetaData
    }

    constructor(viewHandler: ViewHandler?, context: Context?, campaignMeta: InAppConfigMeta?, campaignId: String?) {
        // Fixes task 2, the in-app dismissal branch.
        this.taskType = 2
        this.arg2 = viewHandler
        this.arg1 = context
        this.arg3 = campaignMeta
        this.arg4 = campaignId
    }

    override fun run() {
        when (taskType) {
            0 -> {
                // Each cast throws if its slot is null or holds another type, so a wrongly built
                // runnable fails here before any state is updated.
                UpdateCampaignState(
                    arg1 as Context,
                    arg2 as SdkInstance,
                    arg3 as StateUpdateType,
                    arg4 as String,
                    false
                ).update()
                return
            }
            1 -> {
                val selfHandledData = arg4 as SelfHandledCampaignData
                // Differs from task 0 only in reading the campaign id from the self-handled data
                // and passing true as the last argument.
                UpdateCampaignState(
                    arg1 as Context,
                    arg2 as SdkInstance,
                    arg3 as StateUpdateType,
                    selfHandledData.campaignData.campaignId,
                    true
                ).update()
                return
            }
            2 -> {
                val viewHandler = arg2 as ViewHandler
                val context = arg1 as Context
                val campaignMeta = arg3 as InAppConfigMeta
                val campaignId = arg4 as String

                val sdkInstance = viewHandler.a
                // Runs before the cache cleanup, for both nudge and non-nudge templates.
                dismissMoEngageActivityIfNeeded(sdkInstance, context)
                // NON_INTRUSIVE templates are nudges: they are removed from the processing and
                // visible nudge cache and from the configuration cache. Other templates instead
                // clear the global in-app visibility flag and the general configuration cache.
                if (campaignMeta.templateType == "NON_INTRUSIVE") {
                    removeProcessingAndVisibleNudgeFromCache(sdkInstance, campaignMeta, campaignId)
                    ConfigurationChangeHandler.getInstance().removeNudgeInAppFromConfigCache(campaignMeta)
                } else {
                    InAppModuleManager.updateInAppVisibility(false)
                    ConfigurationChangeHandler.getInstance().clearGeneralInAppFromConfigCache()
                }

                // This removal is keyed by the meta's own campaignId, not by the campaignId slot
                // used above.
                InAppGlobalCache.visibleCampaignsView.remove(campaignMeta.campaignId)
                val controller = InAppInstanceProvider.getControllerForInstance(sdkInstance)
                // Listeners receive DISMISS only after the caches above are cleared.
                controller.notifyLifecycleChange(campaignMeta, LifecycleType.DISMISS)
                return
            }
            3 -> {
                // The slots are reordered for the helper: arg4 is passed before arg3.
                ShowCreatorImpl.f(
                    arg1 as ShowCreatorImpl,
                    arg2 as MethodChannel.Result,
                    arg4 as String,
                    arg3 as ByteArray
                )
                return
            }
            4 -> {
                ShowViewerImpl.e(
                    arg1 as Activity,
                    arg2 as Uri,
                    arg3 as ShowViewerImpl,
                    arg4 as MethodChannel.Result
                )
                return
            }
            5 -> {
                val segmentHandler = arg3 as SegmentTrackingHandler
                val context = arg1 as Context
                val sdkInstance = arg2 as SdkInstance
                val map = arg4 as Map<String, Any?>

                // Failures inside this block, such as a non-String segment id, are logged, and the
                // attribute loop below still runs.
                try {
                    if (map.containsKey("USER_ATTRIBUTE_SEGMENT_ID")) {
                        val segmentId = map["USER_ATTRIBUTE_SEGMENT_ID"] as String
                        // A blank id is skipped, so an empty or whitespace-only value is never
                        // stored as the Segment partner id.
                        if (!segmentId.isBlank()) {
                            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                            repository.storePartnerIntegrationUniqueId(IntegrationPartner.SEGMENT, segmentId)
                        }
                    }
                } catch (t: Throwable) {
                    // Logged at level 1 with the throwable, using the text from CoreLogMessage
                    // selector 1.
                    sdkInstance.logger.log(1, t) { CoreLogMessage(segmentHandler, 1).invoke() }
                }

                // Every entry is copied, including the segment id key itself. For example,
                // {"USER_ATTRIBUTE_SEGMENT_ID": "abc", "age": 30} stores "abc" as the partner id
                // and then sets both keys as attributes.
                for ((key, value) in map) {
                    // A null key throws here, outside the try, which stops the loop and the
                    // runnable.
                    val attributeName = key!!
                    if (value is String) {
                        val dateString = value as String
                        // Only String values that isDate accepts are sent as ISO dates; continue
                        // skips the generic setter for them.
                        if (dateString.isDate()) {
                            MoEAnalyticsHelper.setUserAttributeISODate(
                                context,
                                attributeName,
                                dateString,
                                sdkInstance.instanceMeta.instanceId
                            )
                            continue
                        }
                    }
                    // Non-String values, strings that are not dates and null values all go through
                    // the generic setter.
                    MoEAnalyticsHelper.setUserAttribute(
                        context,
                        attributeName,
                        value,
                        sdkInstance.instanceMeta.instanceId
                    )
                }
                return
            }
            6 -> {
                // The slots are reordered again: arg4 is passed before arg3.
                PickImpl.f(
                    arg1 as Activity,
                    arg2 as PickImpl,
                    arg4 as String,
                    arg3 as MethodCall
                )
                return
            }
            else -> {
                val lifecycleHandler = arg2 as ActivityLifecycleHandler
                val bundle = arg3 as Bundle?
                val context = arg1 as Context?
                val activityMetaData = arg4 as ActivityMetaData

                val sdkInstance = lifecycleHandler.a
                // The bundle may be null here, and it is logged before the context is checked.
                CoreUtils.logBundle(sdkInstance.logger, "Core_ActivityLifecycleHandler", bundle)
                // A null context throws here, outside the try, so the cache flag is left
                // unchanged.
                context!!
                try {
                    sdkInstance.logger.log { LifecycleLogSupplier(lifecycleHandler, 1).invoke() }
                    // The per-instance flag makes the session start and the app-open report sync
                    // run at most once until the flag is reset.
                    if (!cache(sdkInstance).isAppOpenProcessedFromActivityState) {
                        sdkInstance.logger.log { LifecycleLogSupplier(lifecycleHandler, 2).invoke() }
                        SessionHandler.getHandler(context, sdkInstance).onActivityStart(activityMetaData)
                        // Batches and syncs reports with the APP_OPEN trigger point, passing true
                        // as the last argument.
                        ReportsManager.batchAndSyncData(
                            context,
                            sdkInstance,
                            ReportSyncTriggerPoint.APP_OPEN,
                            true
                        )
                        // The flag is set only after both calls succeed, so if either throws, the
                        // next activity start tries again.
                        cache(sdkInstance).isAppOpenProcessedFromActivityState = true
                    }
                } catch (t: Throwable) {
                    // Any failure is logged at level 1 instead of escaping run.
                    sdkInstance.logger.log(1, t) { LifecycleLogSupplier(lifecycleHandler, 3).invoke() }
                }
                return
            }
        }
    }
}
