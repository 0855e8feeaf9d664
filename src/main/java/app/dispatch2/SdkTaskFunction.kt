/*
 * Packs a deferred call into a Function0: a caller stores up to three untyped arguments and a case
 * number, and invoke later casts those arguments to the types that case expects. It then either
 * calls into a credential, recorder, network, push or in-app routine, or only builds a message
 * string and returns it. Message cases return a String, action cases return Unit or whatever the
 * delegate returns. The secondary constructors only reorder their parameters into the primary one,
 * so every call shape fills the same three slots. The fields never change after construction, and
 * the file-level suppression lets this code reach library members that are otherwise invisible to
 * it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.dispatch2

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.playservices.controllers.CredentialProviderController
import androidx.credentials.playservices.controllers.blockstore.createrestorecredential.CredentialProviderCreateRestoreCredentialController
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController
import com.llfbandit.record.RecorderWrapper
import com.llfbandit.record.record.model.RecordConfig
import com.moengage.core.internal.LogoutHandler
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.work.DataSyncWorker
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.userstate.UserStateNotifier
import com.moengage.core.internal.utils.accountMetaForInstance
import com.moengage.core.listeners.OnDeviceIdAvailableListener
import com.moengage.core.listeners.OnLogoutCompleteListener
import com.moengage.core.model.LogoutData
import com.moengage.core.model.user.registration.UserInformation
import com.moengage.inapp.config.InAppWebViewConfiguration
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.SelfHandledCampaignsCallback
import com.moengage.inapp.internal.ViewHandler
import com.moengage.inapp.internal.engine.HtmlViewEngine
import com.moengage.inapp.internal.getInAppCache
import com.moengage.inapp.internal.html.HtmlJavaScriptInterface
import com.moengage.inapp.internal.html.InAppWebView
import com.moengage.inapp.internal.html.InAppWebViewClient
import com.moengage.inapp.internal.logDeliveryFailureOnExceptionIfRequired
import com.moengage.inapp.internal.model.actions.TrackAction
import com.moengage.inapp.internal.model.configmeta.InAppConfigMeta
import com.moengage.inapp.internal.model.enums.LifecycleType
import com.moengage.inapp.internal.model.meta.InAppCampaign
import com.moengage.inapp.internal.reRenderInApp
import com.moengage.inapp.internal.removeProcessingAndVisibleNudgeFromCache
import com.moengage.inapp.listeners.InAppLifeCycleListener
import com.moengage.inapp.listeners.OnClickActionListener
import com.moengage.inapp.model.ClickData
import com.moengage.inapp.model.InAppData
import com.moengage.inapp.model.SelfHandledCampaignsData
import com.moengage.inapp.model.actions.Action
import com.moengage.pushbase.internal.NotificationHandler
import com.moengage.pushbase.model.NotificationPayload
import com.moengage.pushbase.model.SelfHandledPayload
import com.moengage.trigger.evaluator.internal.ModuleCacheManager
import com.moengage.trigger.evaluator.internal.models.CampaignFailureReason
import com.moengage.trigger.evaluator.internal.models.CampaignModule
import com.moengage.trigger.evaluator.internal.models.EnrichedEvent
import com.moengage.trigger.evaluator.internal.models.EvaluationTriggerPoint
import io.flutter.plugin.common.MethodChannel
import java.util.concurrent.Executor
import okhttp3.Address
import okhttp3.CertificatePinner
import okhttp3.Handshake
import okhttp3.Request
import okhttp3.internal.connection.ConnectPlan
import org.app.settings.RequestGate
import org.app.settings.RequestPreparer
import org.json.JSONObject

/**
 * Runs one of several deferred actions, or builds one of several log messages,
 * selected by [caseIndex] and working on up to three stored arguments.
 */
class SdkTaskFunction(
    @JvmField val firstArg: Any?,
    @JvmField val caseIndex: Int,
    @JvmField val secondArg: Any?,
    @JvmField val thirdArg: Any?,
) : Function0<Any?> {
    // extraArg is accepted but not stored.
    constructor(caseIndex: Int, firstArg: String, extraArg: Any?, secondArg: Any?, thirdArg: Any?) :
        this(firstArg, caseIndex, secondArg, thirdArg)
    /**
     * Takes the two untyped values first, then the String that becomes firstArg, then the case
     * number.
     */
    constructor(secondArg: Any?, thirdArg: Any?, firstArg: String, caseIndex: Int) :
        this(firstArg, caseIndex, secondArg, thirdArg)
    /**
     * Takes the String between the two untyped values; the case number still comes last.
     */
    constructor(secondArg: Any?, firstArg: String, thirdArg: Any?, caseIndex: Int) :
        this(firstArg, caseIndex, secondArg, thirdArg)
    /**
     * Fixes caseIndex at 29, which no branch names, so invoke takes the else branch; module,
     * reason and campaignIds land in the slots that branch casts from.
     */
    constructor(
        manager: ModuleCacheManager,
        module: CampaignModule,
        reason: CampaignFailureReason,
        campaignIds: Set<*>
    ) : this(module, 29, reason, campaignIds)

    /**
     * Casts use as, so a slot holding the wrong type, or null where a non-null type is expected,
     * throws at invoke time, not at construction; any caseIndex outside 0..28, negatives included,
     * reaches the else branch.
     */
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                val campaignId = firstArg as String
                val reason = secondArg as String
                val campaignIds = thirdArg as List<*>
                // For campaignId "c1", reason "r" and a list of a and b, the message ends
                // "CampaignId:c1, Reason: r, highPriorityCampaignIds: [a, b]", using the list's
                // toString.
                return "InApp_10.3.0_TestInAppEventHelper trackDeliveryFunnelEventWithHighPriorityCampaigns(): Track Delivery Funnel Event for CampaignId:" + campaignId + ", Reason: " + reason + ", highPriorityCampaignIds: " + campaignIds
            }
            1 -> {
                // Forwards the three slots in stored order and returns the delegate's result
                // unchanged.
                return CreatePublicKeyCredentialController.g(
                    firstArg as Executor,
                    secondArg as CredentialManagerCallback<*, *>,
                    thirdArg as CreatePublicKeyCredentialResponse
                )
            }
            2 -> {
                // Argument order differs between the recorder cases: here the function comes first
                // and the wrapper last.
                return RecorderWrapper.n(
                    firstArg as Function1<*, *>,
                    secondArg as MethodChannel.Result,
                    thirdArg as RecorderWrapper
                )
            }
            3 -> {
                // Here the wrapper comes first and the result handler last.
                return RecorderWrapper.c(
                    firstArg as RecorderWrapper,
                    secondArg as RecordConfig,
                    thirdArg as MethodChannel.Result
                )
            }
            4 -> {
                // Same shape as case 2 but with a no-argument function in the first slot.
                return RecorderWrapper.h(
                    firstArg as Function0<*>,
                    secondArg as MethodChannel.Result,
                    thirdArg as RecorderWrapper
                )
            }
            5 -> {
                val engine = secondArg as HtmlViewEngine
                val assetsPath = firstArg as String
                val container = thirdArg as ViewGroup
                val payload = engine.e
                val sdkInstance: SdkInstance = engine.d
                // The whole creation and setup sits in one try, so a failure at any step ends in
                // the catch below and is not thrown to the caller.
                try {
                    sdkInstance.logger.log { "InApp_10.3.0_HtmlViewEngine createWebView() : " }
                    // The web view is built on the activity InAppModuleManager reports as current,
                    // not on the container's context.
                    val webView = InAppWebView(InAppModuleManager.getCurrentActivity())
                    // A freshly generated id keeps the new view from clashing with ids already in
                    // the hierarchy.
                    webView.id = ViewCompat.generateViewId()
                    // Each web setting below is copied from the per-instance cached configuration,
                    // not hard-coded.
                    val configuration: InAppWebViewConfiguration =
                        getInAppCache(sdkInstance).inAppWebviewConfiguration
                    val settings = webView.settings
                    settings.javaScriptEnabled = configuration.javaScriptEnabled
                    settings.useWideViewPort = configuration.useWideViewPort
                    settings.loadWithOverviewMode = configuration.loadWithOverviewMode
                    settings.displayZoomControls = configuration.displayZoomControls
                    settings.domStorageEnabled = configuration.domStorageEnabled
                    settings.allowFileAccess = configuration.allowFileAccess
                    // -1 is MATCH_PARENT, so the web view fills the container in both dimensions.
                    val params = RelativeLayout.LayoutParams(-1, -1)
                    webView.webViewClient = InAppWebViewClient(payload)
                    // Page scripts reach this interface as window.moengageInternal.
                    webView.addJavascriptInterface(
                        HtmlJavaScriptInterface(InAppModuleManager.getCurrentActivity(), payload, engine.g, sdkInstance),
                        "moengageInternal"
                    )
                    webView.loadDataWithBaseURL("file://$assetsPath/", payload.htmlPayload, "text/html", "utf-8", null)
                    webView.layoutParams = params
                    // Colour 0 is fully transparent ARGB, so the container shows through where the
                    // page draws nothing.
                    webView.setBackgroundColor(0)
                    // The optional customizer runs after the defaults and before attachment, so it
                    // can override any setting above; when none is set, this step is skipped.
                    getInAppCache(sdkInstance).inAppWebViewCustomizer?.invoke(webView)
                    // Attaching comes last, so a failure in any earlier step leaves the container
                    // without a web view.
                    container.addView(webView)
                } catch (e: Throwable) {
                    // On failure: print the error, record a delivery failure when required, then
                    // mark HTML setup as failed in the instance cache.
                    Logger.print(1, e) { "InApp_10.3.0_HtmlViewEngine createWebView() : " }
                    logDeliveryFailureOnExceptionIfRequired(e, payload, sdkInstance)
                    getInAppCache(sdkInstance).hasHtmlCampaignSetupFailed = true
                }
                return Unit
            }
            6 -> {
                val listener = firstArg as OnLogoutCompleteListener
                val data = secondArg as LogoutData
                val handler = thirdArg as LogoutHandler
                // A throwing listener is logged and swallowed, so the caller still gets Unit.
                try {
                    listener.logoutComplete(data)
                } catch (e: Throwable) {
                    handler.a.logger.log(1, e) { "Core_LogoutHandler notifyLogoutCompleteListener() : " }
                }
                return Unit
            }
            7 -> {
                val listener = secondArg as OnDeviceIdAvailableListener
                val sdkInstance = thirdArg as SdkInstance
                val deviceId = firstArg as String
                // The listener receives the instance's account meta together with the stored
                // device id.
                listener.onAvailable(UserInformation(accountMetaForInstance(sdkInstance), deviceId))
                return Unit
            }
            8 -> {
                val handler = firstArg as NotificationHandler
                val context = secondArg as Context
                val payload = thirdArg as SelfHandledPayload
                // Only the wrapped payload field is handed on, not the SelfHandledPayload wrapper
                // itself.
                handler.d.onSelfHandledNotificationReceived(context, payload.payload)
                return Unit
            }
            9 -> {
                val handler = firstArg as NotificationHandler
                val context = secondArg as Context
                val payload = thirdArg as NotificationPayload
                // As in case 8, only the inner payload field reaches the callback.
                handler.d.onNotificationReceived(context, payload.payload)
                return Unit
            }
            10 -> {
                // The third slot is passed on without a cast, unlike the other credential cases.
                return CredentialProviderController.b(
                    firstArg as Executor,
                    secondArg as CredentialManagerCallback<*, *>,
                    thirdArg
                )
            }
            11 -> {
                val notifier = firstArg as UserStateNotifier
                val current = secondArg as Map<*, *>
                val previous = thirdArg as Map<*, *>
                // For current {a=1} and previous {} the text ends "current: {a=1}, previous:{}".
                return notifier.tag + " onUserIdentityUpdated() : current: $current, previous:$previous"
            }
            12 -> {
                return CredentialProviderCreateRestoreCredentialController.f(
                    firstArg as Executor,
                    secondArg as CredentialManagerCallback<*, *>,
                    thirdArg as CreateCredentialResponse
                )
            }
            13 -> {
                // Forwards the gate, the request and the preparer, and returns the gate's result.
                return RequestGate.handleRequest(
                    firstArg as RequestGate,
                    secondArg as Request,
                    thirdArg as RequestPreparer
                )
            }
            14 -> {
                val worker = secondArg as DataSyncWorker
                val syncType = firstArg as String
                val triggerPoint = thirdArg as ReportSyncTriggerPoint
                // The message is prefixed with worker.c, followed by the sync type and the trigger
                // point.
                return "${worker.c} doWork() : Sync Type: $syncType, Trigger Point: $triggerPoint"
            }
            15 -> {
                val listener = firstArg as OnClickActionListener
                val data = secondArg as ClickData
                val handler = thirdArg as ActionHandler
                try {
                    // Same swallow-and-log pattern as case 6, with the handler's c prefixed to the
                    // message.
                    listener.onClick(data)
                } catch (e: Throwable) {
                    handler.b.logger.log(1, e) { handler.c + " processClickListener() : " }
                }
                return Unit
            }
            16 -> {
                val handler = secondArg as ActionHandler
                val action = thirdArg as Action
                val campaignId = firstArg as String
                // Builds a message string only; no copy is done here.
                return handler.c + " copyAction() : " + action + ", Campaign Id: $campaignId"
            }
            17 -> {
                val handler = secondArg as ActionHandler
                val action = thirdArg as TrackAction
                val campaignId = firstArg as String
                // Builds a message string only; no attribute is tracked here.
                return handler.c + " trackUserAttribute() : " + action + ", Campaign Id: $campaignId"
            }
            18 -> {
                val activity = firstArg as Activity
                val sdkInstance = secondArg as SdkInstance
                val configMeta = thirdArg as InAppConfigMeta
                reRenderInApp(activity, sdkInstance, configMeta)
                return Unit
            }
            19 -> {
                val campaign = secondArg as InAppCampaign
                val reason = firstArg as String
                val campaignIds = thirdArg as List<*>
                // The campaign id is read from the campaign's meta, and the reason and priority
                // list follow it.
                return "InApp_10.3.0_DeliveryLogger logHighPriorityCampaignsAvailableError() : Campaign-id: " + campaign.campaignMeta.campaignId + ", reason: " + reason + ", higherPriorityCampaignIds: " + campaignIds
            }
            20 -> {
                val listener = secondArg as InAppLifeCycleListener
                val data = thirdArg as InAppData
                // The lifecycle type picks which listener callback receives the same InAppData.
                when (firstArg as LifecycleType) {
                    LifecycleType.DISMISS -> {
                        listener.onDismiss(data)
                    }
                    LifecycleType.SHOWN -> {
                        listener.onShown(data)
                    }
                }
                return Unit
            }
            21 -> {
                val callback = firstArg as SelfHandledCampaignsCallback
                val sdkInstance = secondArg as SdkInstance
                val throwable = thirdArg as Throwable
                // thirdArg is cast before branching, so it must hold a Throwable even when the
                // Listener branch ignores it.
                when (callback) {
                    is SelfHandledCampaignsCallback.Listener -> {
                        // The listener form is answered with an empty campaign list for the
                        // instance's account, not with the error.
                        callback.listener.onCampaignsAvailable(
                            SelfHandledCampaignsData(accountMetaForInstance(sdkInstance), emptyList())
                        )
                    }
                    is SelfHandledCampaignsCallback.Callbacks -> {
                        callback.onFailure.onFailure(throwable)
                    }
                }
                return Unit
            }
            22 -> {
                val configMeta = firstArg as InAppConfigMeta
                val handler = secondArg as ViewHandler
                val activity = thirdArg as Activity
                // The view is looked up in InAppModuleManager's activity by container id, not in
                // the passed activity, and stays null when either is missing.
                val view: View? = InAppModuleManager.getActivity()?.window?.findViewById(configMeta.containerId)
                if (view != null) {
                    (view.parent as? ViewGroup)?.removeView(view)
                    // Cache cleanup happens only when the view was found.
                    removeProcessingAndVisibleNudgeFromCache(
                        handler.a, configMeta, InAppModuleManager.getNotNullCurrentActivityName()
                    )
                }
                val activityName = activity.javaClass.name
                // This runs whether or not a view was found, keyed by the passed activity's class
                // name and the campaign id.
                handler.removeAutoDismissRunnable(activityName, configMeta.campaignId)
                return Unit
            }
            23 -> {
                // The arguments are passed as secondArg, thirdArg, firstArg, an order unlike the
                // other delegating cases.
                return CertificatePinner.a(secondArg as CertificatePinner, thirdArg as List<*>, firstArg as String)
            }
            24 -> {
                return ConnectPlan.a(firstArg as CertificatePinner, secondArg as Handshake, thirdArg as Address)
            }
            25 -> {
                val javaScriptInterface = firstArg as HtmlJavaScriptInterface
                val view = secondArg as View
                val action = thirdArg as Action
                // Passes javaScriptInterface.b as the third argument, next to the view and the
                // action.
                javaScriptInterface.f.onActionPerformed(view, action, javaScriptInterface.b)
                return Unit
            }
            26 -> {
                val client = firstArg as InAppWebViewClient
                val error = secondArg as WebResourceError
                val request = thirdArg as WebResourceRequest
                // For error code -2, a given description and request URL u, the text ends
                // "errorCode: -2 , failingUrl: u".
                return client.b + " onReceivedError() : description : " + error.description + ", errorCode: " + error.errorCode + " , failingUrl: " + request.url
            }
            27 -> {
                val event = secondArg as EnrichedEvent
                val eventName = firstArg as String
                val eventAttributes = thirdArg as JSONObject
                // Builds a message string only; nothing is evaluated here.
                return "TriggerEvaluator_2.5.0_Evaluator evaluateEnrichedEvent() : event = " + event + ", eventNameToBeMatch = " + eventName + ", eventAttributeToBeMatch = " + eventAttributes
            }
            28 -> {
                val module = secondArg as CampaignModule
                val campaignId = firstArg as String
                val triggerPoint = thirdArg as EvaluationTriggerPoint
                // Builds a message string only; nothing is added to any pending set here.
                return "TriggerEvaluator_2.5.0_ModuleCacheManager addCampaignToPendingCampaigns() : module = " + module + ", campaignId = " + campaignId + ", triggerPoint = " + triggerPoint
            }
            else -> {
                val module = firstArg as CampaignModule
                val reason = secondArg as CampaignFailureReason
                val campaignIds = thirdArg as Set<*>
                // Builds a message string only; no listener is notified here.
                return "TriggerEvaluator_2.5.0_ModuleCacheManager notifyCampaignEvaluationFailed() : module = " + module + ", failureReason = " + reason + ", campaignIds = " + campaignIds
            }
        }
    }
}
