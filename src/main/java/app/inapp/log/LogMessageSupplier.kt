/*
 * Turns a numeric branch id and two untyped arguments into either a log message string or an
 * action run on those arguments. Most branches cast arg1 and arg2 to the types that branch expects
 * and put their fields into a message tagged with an in-app component and method name. Branches
 * 21, 24 and 25 deliver self-handled campaign data or failures to callbacks, branch 23 moves
 * screen-reader focus to a view, and every other id hands both arguments to
 * Http2Connection.ReaderRunnable.c. The arguments are held until invoke runs, so each message
 * reflects their state at that moment, not at construction.
 */
package app.inapp.log

import android.app.Activity
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.moengage.core.internal.notifier.userstate.UserStateData
import com.moengage.inapp.internal.ConfigurationChangeHandler
import com.moengage.inapp.internal.SelfHandledCallback
import com.moengage.inapp.internal.SelfHandledCampaignsCallback
import com.moengage.inapp.internal.ViewHandler
import com.moengage.inapp.internal.model.CampaignPayload
import com.moengage.inapp.internal.model.SyncType
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.enums.CampaignTriggerType
import com.moengage.inapp.internal.model.enums.EvaluationStatusCode
import com.moengage.inapp.internal.model.enums.LifecycleType
import com.moengage.inapp.internal.model.frequencycapping.DeviceLevelFrequencyData
import com.moengage.inapp.internal.model.frequencycapping.FrequencyCapSettings
import com.moengage.inapp.internal.model.frequencycapping.FrequencyCappingEvaluationStatus
import com.moengage.inapp.internal.model.frequencycapping.FrequencyData
import com.moengage.inapp.internal.model.meta.CampaignMeta
import com.moengage.inapp.internal.model.meta.CampaignState
import com.moengage.inapp.internal.model.meta.InAppCampaign
import com.moengage.inapp.internal.model.network.CampaignError
import com.moengage.inapp.internal.model.network.CampaignRequest
import com.moengage.inapp.internal.model.pushtoinapp.ActivePushToInApp
import com.moengage.inapp.model.SelfHandledCampaignData
import com.moengage.inapp.model.SelfHandledCampaignsData
import com.moengage.inapp.model.enums.InAppPosition
import com.moengage.inapp.internal.setScreenReaderFocusable
import com.moengage.trigger.evaluator.internal.models.CampaignFailureReason
import com.moengage.core.internal.logger.Logger
import kotlin.jvm.internal.Ref
import kotlinx.serialization.json.JsonObject
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream

/**
 * A simple [Function0] implementation that stores two arguments and either returns a log
 * message or runs a callback with them.
 *
 * The [id] selects which branch to execute.
 */
class LogMessageSupplier(
    val id: Int,
    val arg1: Any?,
    val arg2: Any?
) : Function0<Any> {

    // The first argument is not used.
    constructor(ignored: Any?, id: Int, arg1: Any?, arg2: Any?) : this(id, arg1, arg2)

    /**
     * The casts are not checked against the id when the object is built, so arguments of the wrong
     * type for the chosen id throw ClassCastException only when invoke runs, and a null argument
     * also fails every non-null cast.
     */
    override fun invoke(): Any {
        // Branches 0 to 20, 22 and 26 to 28 return a String, branches 21, 23, 24 and 25 return
        // Unit, and the default branch returns whatever ReaderRunnable.c returns.
        return when (id) {
            0 -> {
                val request = arg1 as CampaignRequest
                // The error is printed through its toString, so the message text depends on how
                // CampaignError renders itself.
                val error = arg2 as CampaignError
                "InApp_10.3.0_CampaignResponseHandler " +
                    "handleCampaignPayloadError() : " +
                    "Campaign: ${request.campaignId}, Error: $error"
            }

            1 -> {
                val handler = arg1 as ConfigurationChangeHandler
                // The orientation is read from the activity's configuration when the message is
                // built, so a lambda evaluated after a later rotation reports the newer value.
                val activity = arg2 as Activity
                "${handler.a} " +
                    "handleInAppsOnOrientationChange() : Dismiss & Re-render InApp if required " +
                    "${handler.b}, ${activity.javaClass.name} - " +
                    activity.resources.configuration.orientation
            }

            2 -> {
                val handler = arg1 as ConfigurationChangeHandler
                val payload = arg2 as CampaignPayload
                "${handler.a} " +
                    "saveLastInAppShownData() : Saving last in-app shown data: " +
                    "${payload.campaignId} ${payload.inAppType.name}"
            }

            3 -> {
                val campaign = arg1 as InAppCampaign
                // The message pairs the id of the blocked campaign with the id of the currently
                // active push-to-in-app campaign.
                val activePushToInApp = arg2 as ActivePushToInApp
                "InApp_10.3.0_DeliveryLogger " +
                    "logImpressionBlockedByActivePushToInApp() : blocked=" +
                    "${campaign.campaignMeta.campaignId}, activePushToInApp=" +
                    activePushToInApp.campaignId
            }

            4 -> {
                // Branches 4 and 6 print the same method name, but branch 4 takes the campaign id
                // from a CampaignPayload and branch 6 takes it from an InAppCampaign's meta.
                val payload = arg1 as CampaignPayload
                val reason = arg2 as String
                "InApp_10.3.0_DeliveryLogger " +
                    "updateStatForCampaign() : Campaign-id: ${payload.campaignId}, reason: $reason"
            }

            5 -> {
                val payload = arg1 as CampaignPayload
                val statusCode = arg2 as EvaluationStatusCode
                "InApp_10.3.0_DeliveryLogger " +
                    "logImpressionStageFailure() : Campaign-id: ${payload.campaignId}, " +
                    "status code: $statusCode"
            }

            6 -> {
                val campaign = arg1 as InAppCampaign
                val reason = arg2 as String
                "InApp_10.3.0_DeliveryLogger " +
                    "updateStatForCampaign() : Campaign-id: ${campaign.campaignMeta.campaignId}, " +
                    "reason: $reason"
            }

            7 -> {
                val campaignMeta = arg1 as CampaignMeta
                // The embedded newlines split the message into three lines: the campaign id, the
                // whole campaign meta and the campaign state, each printed through toString.
                val campaignState = arg2 as CampaignState
                "InApp_10.3.0_Evaluator " +
                    "isCampaignEligibleForDisplay() : Evaluating: " +
                    "${campaignMeta.campaignId}\n" +
                    " Campaign meta: " +
                    "$campaignMeta \n" +
                    " State: " +
                    "$campaignState"
            }

            8 -> {
                val campaignMeta = arg1 as CampaignMeta
                // The context name is cast to a non-null String, so a null or non-String value
                // throws instead of printing.
                val contextName = arg2 as String
                "InApp_10.3.0_Evaluator " +
                    "isCampaignEligibleForDisplay() : Cannot show campaign: " +
                    "${campaignMeta.campaignId} reason: cannot show in-app on $contextName"
            }

            9 -> {
                val frequencyCapSettings = arg1 as FrequencyCapSettings
                val triggerType = arg2 as CampaignTriggerType
                "InApp_10.3.0_Evaluator " +
                    "evaluateFrequencyCapping(): frequencyCapSettings: $frequencyCapSettings " +
                    "triggerType: $triggerType"
            }

            10 -> {
                val campaignMeta = arg1 as CampaignMeta
                // Only the status code of the failed evaluation is printed, not its FrequencyData.
                val evaluationFailureStatus = arg2 as FrequencyCappingEvaluationStatus
                "InApp_10.3.0_Evaluator " +
                    "isCampaignEligibleForDisplay() : Cannot show campaign: " +
                    "${campaignMeta.campaignId} reason: " +
                    "${evaluationFailureStatus.evaluationStatusCode}"
            }

            11 -> {
                // The time must already be a String, and it is printed exactly as given because
                // this branch does no formatting.
                val currentTimeUtc = arg1 as String
                val triggerType = arg2 as CampaignTriggerType
                "InApp_10.3.0_Evaluator evaluateFrequencyCapping(): " +
                    "$currentTimeUtc failed trigger capping for $triggerType"
            }

            12 -> {
                // The generic cast only checks that arg1 is a Map, because key and value types are
                // not verified at runtime, so a map with other entry types still passes and prints
                // through its toString.
                val deviceDataFromPayload = arg1 as Map<String, DeviceLevelFrequencyData>
                val currentDeviceFcData = arg2 as DeviceLevelFrequencyData
                "InApp_10.3.0_FrequencyCappingDataUtils " +
                    "updateDeviceLevelFrequencyDataOnPayloadFetch(): deviceDataFromPayload: " +
                    "$deviceDataFromPayload currentDeviceFcData: $currentDeviceFcData"
            }

            13 -> {
                // This is the same unchecked generic cast as in branch 12, applied here to the
                // current device data map.
                val currentDeviceFcData = arg1 as Map<String, DeviceLevelFrequencyData>
                val fcSettings = arg2 as FrequencyCapSettings
                "InApp_10.3.0_FrequencyCappingDataUtils " +
                    "resetSessionFrequencyCappingStats(): currentDeviceFcData: " +
                    "$currentDeviceFcData, fcSettings: $fcSettings"
            }

            14 -> {
                val jsonData = arg1 as JsonObject
                // Map<*, *> accepts any map, so only the Map type itself is checked.
                val onLogData = arg2 as Map<*, *>
                "InApp_10.3.0_FrequencyCappingDataUtils " +
                    "fetchCurrentUserFrequencyDataAsJson(): $jsonData \n $onLogData"
            }

            15 -> {
                val lastUpdatedData = arg1 as FrequencyData
                // Both values are printed through toString, and arg1 must be a FrequencyData while
                // arg2 must be a DeviceLevelFrequencyData.
                val currentUpdatedData = arg2 as DeviceLevelFrequencyData
                "InApp_10.3.0_FrequencyCappingDataUtils " +
                    "updateAndSyncDeviceLevelFrequencyData(): $lastUpdatedData " +
                    "lastUpdatedData:$currentUpdatedData"
            }

            16 -> {
                // Here the campaign id comes from an InAppConfigMeta rather than from a
                // CampaignMeta as in the evaluator branches.
                val campaignMeta = arg1 as InAppConfigMeta
                val lifecycleType = arg2 as LifecycleType
                "InApp_10.3.0_InAppController " +
                    "notifyLifecycleChange() : " +
                    "Will try to notify listeners, campaignId: ${campaignMeta.campaignId}, " +
                    "lifecycle event: $lifecycleType"
            }

            17 -> {
                val payload = arg1 as CampaignPayload
                // The printed delay is read from the display control in the InAppCampaign's meta,
                // not from the payload.
                val supportedInAppPayload = arg2 as InAppCampaign
                "InApp_10.3.0_InAppController scheduleInApp(): " +
                    "Try to schedule an in-app campaign for campaignId: ${payload.campaignId} " +
                    "after delay: " +
                    "${supportedInAppPayload.campaignMeta.displayControl.delay}"
            }

            18 -> {
                val userStateData = arg1 as UserStateData
                val syncType = arg2 as SyncType
                "InApp_10.3.0_MetaSyncManager " +
                    "syncMeta() : $userStateData, syncType: $syncType"
            }

            19 -> {
                val campaign = arg1 as InAppCampaign
                // The set prints in Kotlin's set form, for example [a, b], and an empty set prints
                // as [].
                val toDismiss = arg2 as Set<String>
                "InApp_10.3.0_PushToInAppEventTriggerHandler " +
                    "getCampaignsToDismissForIncoming() : incoming=" +
                    "${campaign.campaignMeta.campaignId}, toDismiss=$toDismiss"
            }

            20 -> {
                val reason = arg1 as CampaignFailureReason
                val ids = arg2 as Set<String>
                "InApp_10.3.0_TriggeredInAppHandler " +
                    "onCampaignEvaluationFailed() : $reason, $ids"
            }

            21 -> {
                val callback = arg1 as SelfHandledCallback
                // The data is read from the reference's element when invoke runs, so the callback
                // receives whatever value was stored there by then, which may be null.
                val data = arg2 as Ref.ObjectRef<SelfHandledCampaignData?>
                // A Listener receives the data through onSelfHandledAvailable, while a Callbacks
                // instance receives it through its onSuccess handler.
                when (callback) {
                    is SelfHandledCallback.Listener -> callback.listener.onSelfHandledAvailable(data.element)
                    is SelfHandledCallback.Callbacks -> callback.onSuccess.onSuccess(data.element)
                }
                // The explicit Unit fixes the branch result no matter what the callback methods
                // return.
                Unit
            }

            22 -> {
                val currentContext = arg1 as Set<String>
                // Both sets are printed whole, and this branch only reports them without comparing
                // them.
                val campaignContexts = arg2 as Set<String>
                "InApp_10.3.0_Utils isCampaignValidInContext() : " +
                    "currentContext=$currentContext, campaignContexts=$campaignContexts "
            }

            23 -> {
                val contentView = arg1 as View
                val payload = arg2 as CampaignPayload
                // Logger.print is called before and after the view is made focusable, and each
                // message supplier runs only inside its print lambda.
                Logger.print { com.moengage.inapp.internal.engine.t_2(payload, 10).invoke() as String }
                // The view is made screen-reader focusable first, then given accessibility focus,
                // then announced as selected. The Boolean returned by performAccessibilityAction
                // is ignored, so the selected event is still sent if the focus request is refused.
                contentView.setScreenReaderFocusable()
                Logger.print { com.moengage.inapp.internal.engine.p(contentView, 1).invoke() as String }
                contentView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                contentView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
                Unit
            }

            24 -> {
                val listeners = arg1 as SelfHandledCampaignsCallback
                // The cast allows null, so a null arg2 is accepted and reaches the listener or
                // onSuccess as null.
                val data = arg2 as SelfHandledCampaignsData?
                when (listeners) {
                    is SelfHandledCampaignsCallback.Listener -> listeners.listener.onCampaignsAvailable(data)
                    is SelfHandledCampaignsCallback.Callbacks -> listeners.onSuccess.onSuccess(data)
                }
                Unit
            }

            25 -> {
                val callback = arg1 as SelfHandledCallback
                val throwable = arg2 as Throwable
                // On failure a Listener has no error path here and is handed null through
                // onSelfHandledAvailable, while a Callbacks instance gets the throwable through
                // onFailure.
                when (callback) {
                    is SelfHandledCallback.Listener -> callback.listener.onSelfHandledAvailable(null)
                    is SelfHandledCallback.Callbacks -> callback.onFailure.onFailure(throwable)
                }
                Unit
            }

            26 -> {
                val activityName = arg1 as String
                // Set<*> accepts any set, and only its size is reported, so a set with 2 remaining
                // entries prints 2.
                val remaining = arg2 as Set<*>
                "InApp_10.3.0_ViewHandler " +
                    "removeAutoDismissRunnable() : remaining cache size for activity after " +
                    "removing $activityName is ${remaining.size}"
            }

            27 -> {
                val position = arg1 as InAppPosition
                val payload = arg2 as CampaignPayload
                "InApp_10.3.0_ViewHandler " +
                    "addInAppToViewHierarchy(): another campaign visible at the position: " +
                    "$position, cannot show campaign ${payload.campaignId}"
            }

            28 -> {
                val viewHandler = arg1 as ViewHandler
                // Because of the safe call before size, the message reads null instead of throwing
                // when the lookup by the activity's class name yields null.
                val context = arg2 as Activity
                "InApp_10.3.0_ViewHandler " +
                    "autoDismissInAppIfRequired() : " +
                    "auto dismiss cache size for ${context.javaClass.name} is " +
                    "${viewHandler.b[context.javaClass.name]?.size}"
            }

            else -> {
                // Every id not matched above, including negatives, lands here. Both arguments must
                // be an Http2Connection and an Http2Stream, and the result of ReaderRunnable.c is
                // returned unchanged.
                Http2Connection.ReaderRunnable.c(arg1 as Http2Connection, arg2 as Http2Stream)
            }
        }
    }
}
