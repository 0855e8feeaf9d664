/*
 * Maps an integer selector to a value that is built only when the supplier is invoked as a
 * zero-argument function. Most selectors give constant log text, selector 27 gives the Boolean
 * false, and selectors 26 and 28 each build a new handler instance on every call. An unlisted
 * selector, including a negative one, gets the fallback text in the else branch.
 */
package app.inapp.log

import app.module.ModuleHandler
import com.moengage.core.internal.logger.Logger
import com.moengage.pushbase.internal.richnotification.RichNotificationHandler
import com.moengage.sdk.debugger.internal.SDKDebuggerHandlerImpl

/**
 * Supplies the log message chosen by [selector]; selectors 26 and 28 instead create a handler
 * reflectively and yield null when it cannot be created.
 */
class DebugMessageOrHandlerSupplier(val selector: Int) : Function0<Any?> {

    /**
     * The owner argument is discarded and only selector is stored, so two suppliers with the same
     * selector behave the same whatever owner they were given.
     */
    constructor(owner: Any?, selector: Int) : this(selector)

    /**
     * The return type is Any? because the branches mix String, Boolean, handler and null, so each
     * caller must cast to what its selector yields. Nothing is cached, and each call runs the
     * chosen branch again.
     */
    override fun invoke(): Any? {
        return when (selector) {
            // Several of these constant texts end right after the method name with no detail, for
            // example 7 and 18, and selectors 8 and 9 return identical strings.
            0 -> "InApp_10.3.0_ViewBuilder showNudgeInApp(): "
            1 -> "InApp_10.3.0_ViewBuilder getSuitableInApps() : Not active campaigns passed, no suitable campaign."
            2 -> "InApp_10.3.0_ViewBuilder getSelfHandledInApp() : "
            3 -> "InApp_10.3.0_ViewBuilder showSessionChangeInApp() : Will try to show session change inapp"
            4 -> "InApp_10.3.0_ViewBuilder showSessionChangeInApp() : No suitable campaign found"
            5 -> "InApp_10.3.0_ViewBuilder showSessionChangeInApp() : Campaign payload empty"
            6 -> "InApp_10.3.0_ViewBuilder showSessionChangeInApp() : Delayed campaign, scheduling campaign"
            7 -> "InApp_10.3.0_ViewHandler buildInApp() : "
            8 -> "InApp_10.3.0_ViewHandler removeViewFromHierarchy() : "
            9 -> "InApp_10.3.0_ViewHandler removeViewFromHierarchy() : "
            10 -> "InApp_10.3.0_ViewHandler dismissOnConfigurationChange() : "
            11 -> "InApp_10.3.0_ViewHandler dismissInApp() : view can't be null"
            12 -> "InApp_10.3.0_ViewHandler removeAllAutoDismissRunnable() : "
            13 -> "InApp_10.3.0_ViewHandler removeViewFromHierarchy() : adding primary container style"
            14 -> "InApp_10.3.0_ViewHandler removeViewFromHierarchy() : primary container for native InApp can't be null"
            15 -> "InApp_10.3.0_ViewHandler removeViewFromHierarchy() : will remove view"
            16 -> "InApp_10.3.0_ViewHandler addInAppToViewHierarchy() : HTML InApp Creation failed."
            17 -> "InApp_10.3.0_ViewHandler addInAppToViewHierarchy() : Cannot add InApp to view hierarchy"
            18 -> "InApp_10.3.0_ViewHandler addInAppToViewHierarchy() : "
            19 -> "InApp_10.3.0_ViewHandler showInApp() : Will attach in-app to SDK activity."
            20 -> "InApp_10.3.0_ViewHandler dismissInApp() : "
            21 -> "InApp_10.3.0_ViewHandler canShowInApp() : Cannot show in-app, view dimensions exceed device dimensions."
            22 -> "InApp_10.3.0_ViewHandler getAutoDismissRunnableForCampaign() : InApp was closed  before being dismissed."
            23 -> "InApp_10.3.0_ViewHandler getAutoDismissRunnableForCampaign() : "
            24 -> "InApp_10.3.0_ViewHandler clearAutoDismissCacheForActivity() : "
            25 -> "InApp_10.3.0_ViewHandler clearAutoDismissCacheForActivity() : "
            26 -> {
                var result: RichNotificationHandler? = null
                try {
                    // The class is found by its name at runtime. If it is absent, forName throws
                    // and the catch leaves result null.
                    val cls = Class.forName("com.moengage.richnotification.internal.RichNotificationHandlerImpl")
                    result = cls.getDeclaredConstructor().newInstance() as RichNotificationHandler
                } catch (e: Throwable) {
                    // Every Throwable is caught and logged at level 3 with the same fixed "not
                    // found" text, even when the cause was a failing constructor or a failed cast.
                    Logger.print(3) {
                        "createInstance() : com.moengage.richnotification.internal.RichNotificationHandlerImpl not found"
                    }
                }
                result
            }
            // Selector 27 gives a Boolean, so a caller that casts this result to String fails.
            27 -> false
            28 -> {
                var result: ModuleHandler? = null
                try {
                    // Unlike selector 26, this branch refers to the class directly rather than by
                    // a string. A constructor that throws, or a failed cast to ModuleHandler,
                    // still ends with null.
                    result = SDKDebuggerHandlerImpl::class.java.getDeclaredConstructor().newInstance() as ModuleHandler
                } catch (t: Throwable) {
                    Logger.print(3) {
                        "createInstance() : com.moengage.sdk.debugger.internal.SDKDebuggerHandlerImpl not found"
                    }
                }
                result
            }
            else -> "Core_DebugDataLocalRepositoryImpl deleteAllSyncedCrashes(): "
        }
    }
}
