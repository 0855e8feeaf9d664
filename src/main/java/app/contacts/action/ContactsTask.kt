/*
 * Runs one of several deferred actions on whatever thread executes this Runnable, choosing the
 * action by the integer selector. The three untyped fields hold that action's arguments, so the
 * selector and the argument order given to the constructor must match the casts in run(). Most
 * branches only forward the cast values to another class's method. The init, remote-log and test
 * in-app branches also log, and the init and remote-log branches catch and log their own failures.
 */
package app.contacts.action

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import co.lordaria.flutter_contacts.common.BaseHandler
import co.lordaria.flutter_contacts.native_.impl.ShowCreatorImpl
import co.lordaria.flutter_contacts.native_.impl.ShowEditorImpl
import co.lordaria.flutter_contacts.permissions.impl.OpenSettingsImpl
import co.lordaria.flutter_contacts.permissions.impl.RequestPermissionImpl
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.initialisation.InitialisationHandler
import com.moengage.core.internal.logger.RemoteLogManager
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.logging.RemoteLogSource
import com.moengage.core.internal.utils.hasPartnerIntegration
import com.moengage.inapp.internal.tasks.ShowTestInApp
import com.moengage.inapp.listeners.SelfHandledAvailableListener
import com.moengage.inapp.model.SelfHandledCampaignData
import com.moengage.trigger.evaluator.internal.CampaignHandler
import com.moengage.trigger.evaluator.internal.models.EvaluationTriggerPoint
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

// One runnable shared by several deferred actions; executeTask selects which one runs.
internal class ContactsTask internal constructor(
    private val owner: Any?,
    private val executeTask: Int,
    private val luckyDrawCampaign: Any?,
    private val inAppEntity: Any?
) : Runnable {

    /**
     * Lets callers pass the settings arguments in their natural order: result becomes owner,
     * selector 5 is fixed, openSettings goes to luckyDrawCampaign and intent to inAppEntity, which
     * is exactly what branch 5 casts back.
     */
    internal constructor(openSettings: OpenSettingsImpl, intent: Intent, result: MethodChannel.Result) : this(
        result,
        5,
        openSettings,
        intent
    )

    /**
     * Each branch casts the fields without checking, so building an instance with a selector whose
     * expected types differ from the stored values throws ClassCastException only when run()
     * executes, not at construction.
     */
    override fun run() {
        when (executeTask) {
            0 -> {
                BaseHandler.b(
                    owner as MethodChannel.Result,
                    luckyDrawCampaign as MethodCall,
                    inAppEntity as Throwable
                )
            }
            1 -> {
                val campaignHandler = owner as CampaignHandler
                val campaignId = luckyDrawCampaign as String
                // The campaign id and trigger point come from the second and third fields, and the
                // handler from owner.
                campaignHandler.evaluateHasNotExecutedCampaign(campaignId, inAppEntity as EvaluationTriggerPoint)
            }
            2 -> {
                ShowCreatorImpl.e(
                    owner as Activity,
                    luckyDrawCampaign as Intent,
                    inAppEntity as ShowCreatorImpl
                )
            }
            3 -> {
                ShowEditorImpl.f(
                    owner as Activity,
                    luckyDrawCampaign as Uri,
                    inAppEntity as ShowEditorImpl
                )
            }
            4 -> {
                val handler = owner as InitialisationHandler
                val sdkInstance = luckyDrawCampaign as SdkInstance
                val application = inAppEntity as Application
                // takeIf yields null for an instance with partner integration, so registration is
                // skipped for it. runCatching also covers getControllerForInstance, so a failure
                // in either call is caught.
                runCatching { sdkInstance.takeIf { !it.hasPartnerIntegration }?.let { CoreInstanceProvider.getControllerForInstance(it).registerApplicationCallbacks(application) } }
                    .onFailure {
                        // A failure is logged at level 1 with the handler's string form as prefix
                        // and is not rethrown.
                        sdkInstance.logger.log(1, it) { "$handler registerApplicationCallbacks() : " }
                    }
            }
            5 -> {
                val openSettings = luckyDrawCampaign as OpenSettingsImpl
                val intent = inAppEntity as Intent
                OpenSettingsImpl.e(openSettings, intent, owner as MethodChannel.Result)
            }
            6 -> {
                val activity = owner as Activity
                // The array cast is unchecked for its element type and is only checked when
                // elements are used.
                val permissions = luckyDrawCampaign as Array<String>
                RequestPermissionImpl.e(activity, permissions, inAppEntity as RequestPermissionImpl)
            }
            7 -> {
                val sdkInstance = owner as SdkInstance
                val source = luckyDrawCampaign as RemoteLogSource
                val context = inAppEntity as Context
                try {
                    // Holding the lock on RemoteLogManager.a means two dispatches never run their
                    // bodies at the same time. Because the when is a statement, a source other
                    // than the two listed only produces the log line.
                    synchronized(RemoteLogManager.a) {
                        sdkInstance.logger.log { "dispatchFor() : source: $source" }
                        when (source) {
                            RemoteLogSource.SDK_DEBUGGER -> RemoteLogManager.c(context, sdkInstance)
                            RemoteLogSource.REMOTE_CONFIG -> RemoteLogManager.b(context, sdkInstance)
                        }
                    }
                } catch (e: Throwable) {
                    // Catching Throwable keeps a failing dispatch from propagating out of run() on
                    // the executor thread.
                    sdkInstance.logger.log(1, e) { "dispatchFor() : " }
                }
            }
            else -> {
                // The else branch serves selector 8 and also any value not matched above, so an
                // unexpected selector ends in a cast failure here.
                val showTestInApp = owner as ShowTestInApp
                val listener = luckyDrawCampaign as SelfHandledAvailableListener
                val testInAppData = inAppEntity as SelfHandledCampaignData
                showTestInApp.b.logger.log { "onSelfHandledAvailable() : notifying listener" }
                listener.onSelfHandledAvailable(testInAppData)
            }
        }
    }
}
