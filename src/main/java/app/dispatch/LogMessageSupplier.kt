/*
 * Lambda that, for most indices, returns a log message string built from data cast to a
 * branch-specific type and the integer code; index 1 instead passes code to a WebView tracking
 * bridge and returns Unit. Indices 0 to 11 pick specific messages and any other index falls to the
 * last branch, which expects an UpdateCampaignState. The secondary constructor lets callers pass
 * an outer value that is then dropped.
 */
package app.dispatch

import android.view.KeyEvent
import com.microsoft.clarity.bridges.WebViewTrackingBridge
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.Event
import com.moengage.core.internal.utils.isLandscapeMode
import com.moengage.inapp.internal.ActionHandler
import com.moengage.inapp.internal.engine.HtmlInAppViewEngine
import com.moengage.inapp.internal.engine.NativeViewEngine
import com.moengage.inapp.internal.engine.SystemBarInsetsHelper
import com.moengage.inapp.internal.engine.builder.widgets.ButtonWidget
import com.moengage.inapp.internal.model.meta.CampaignMeta
import com.moengage.inapp.internal.tasks.UpdateCampaignState
import com.moengage.sdk.debugger.internal.viewmodel.DebuggerViewModel
import kotlin.jvm.internal.Ref

/**
 * Builds the log message selected by [index] from [data] and [code];
 * index 1 forwards [code] to a web view tracking bridge instead.
 */
class LogMessageSupplier(@JvmField val data: Any?, @JvmField val code: Int, @JvmField val index: Int) : () -> Any {

    // The first argument is accepted but not stored.
    constructor(outer: Any?, data: Any?, code: Int, index: Int) : this(data, code, index)

    /**
     * The text is built on each invoke from the state of data at that moment, not at construction,
     * so fields such as counts reflect later changes.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                val uLink = data as UniversalLinkClickMeta
                "CAMPAIGNS_CORE_1.6.0_UniversalLinkClickHandler onSyncFailure(): $uLink failed with error code $code"
            }
            // This branch exists for its side effect; the caller receives Unit, not a string.
            1 -> {
                val bridge = data as WebViewTrackingBridge
                bridge.a(code)
                Unit
            }
            2 -> {
                val engine = data as HtmlInAppViewEngine
                "${engine.j} getContainerWidth() : isEdgeToEdge=${SystemBarInsetsHelper.isEdgeToEdge()}, isLandscape=${isLandscapeMode(
                    engine.context
                )}, containerWidth=$code"
            }
            // code doubles as both values: 0 gives isStatusBarVisible=false, statusBarMargin=0,
            // while 24 gives true and 24.
            3 -> {
                val engine = data as NativeViewEngine
                "${engine.f} setPrimaryContainerDimensions() : isStatusBarVisible=${code > 0}, statusBarMargin=$code"
            }
            // The key code printed is code, not read from the event; only the action comes from
            // the KeyEvent.
            4 -> {
                val action = data as KeyEvent
                "InApp_10.3.0_ViewEngineUtils setOnKeyListener() : action: ${action.action} keyCode: $code"
            }
            5 -> {
                val reasons = data as String
                "Core_ReportsHandler addRetryReason() : existing retryReasons: $reasons, responseCode: $code"
            }
            // The element is cast to Attribute when the message is built, so the reference must
            // hold an Attribute by then.
            6 -> {
                val reference = data as Ref.ObjectRef<*>
                "Core_UserAttributeHandler trackUserAttributeIfRequired() : Can't track attribute ${(reference.element as Attribute).name} size of $code"
            }
            // The text ">= 2" is fixed; no comparison happens here, so code is printed as given.
            7 -> {
                val handler = data as ActionHandler
                "" + handler.c + " requestNotificationPermissionAction() : requestCount:  $code >= 2, redirecting user to Notification Settings page."
            }
            8 -> {
                val meta = data as CampaignMeta
                "InApp_10.3.0_Evaluator isCampaignEligibleForDisplay() : Cannot show campaign: ${meta.campaignId} current screen orientation: $code supported orientations : ${meta.supportedOrientations} reason: in-app is not supported on current orientation."
            }
            9 -> {
                val buttonWidget = data as ButtonWidget
                " ${buttonWidget.c} create() : Minimum height for widget: $code"
            }
            10 -> {
                val viewModel = data as DebuggerViewModel
                "${viewModel.d} enableDebuggerLogs(): logLevel = $code"
            }
            11 -> {
                val event = data as Event
                "Core_EventHandler trackEvent() : Can't track ${event.name} size of $code"
            }
            else -> {
                val updateCampaignState = data as UpdateCampaignState
                "InApp_10.3.0_UpdateCampaignState update() : State Updates: ${updateCampaignState.d}, Count: $code"
            }
        }
    }
}
