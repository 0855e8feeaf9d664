/*
 * Builds the full-screen container for an HTML in-app campaign: a RelativeLayout sized from the
 * edge-to-edge state and system bar visibility, holding a web view loaded from the campaign's
 * stored HTML assets. createPrimaryContainer overrides the HtmlViewEngine hook and relies on that
 * base class for parentViewDimensions, statusBarHeight, setContainerMargin and createWebView. The
 * container is made focusable and asks for focus so that focus and key events reach it, and both
 * of its listeners only log.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.model.HtmlCampaignPayload
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.repository.InAppFileManager

/**
 * View engine for HTML InApp campaigns.
 */
internal class HtmlInAppViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    payload: HtmlCampaignPayload,
    viewCreationMeta: ViewCreationMeta
) : HtmlViewEngine(context, sdkInstance, payload, viewCreationMeta) {

    private val tag = "InApp_10.3.0_HtmlInAppViewEngine"

    override fun createPrimaryContainer(): View {
        val activity = InAppModuleManager.currentActivity
        val relativeLayout = RelativeLayout(activity)
        relativeLayout.id = 20001

        // In edge-to-edge mode the container fills the parent width
        val viewWidth = if (SystemBarInsetsHelper.isEdgeToEdge()) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            parentViewDimensions.width
        }

        sdkInstance.logger.log {
            "$tag createPrimaryContainer(): Calculated container width: $viewWidth"
        }

        // Visibility is read once here, so the log line and the margin decisions below use the
        // same values.
        val (containerWidth, isStatusBarVisible, isNavigationBarVisible) = Triple(
            viewWidth,
            SystemBarInsetsHelper.isStatusBarVisible(),
            SystemBarInsetsHelper.isNavigationBarVisible()
        )

        sdkInstance.logger.log {
            "$tag createPrimaryContainer(): Container dimensions for current insets: " +
                "$containerWidth, isStatusBarVisible: $isStatusBarVisible, isNavigationBarVisible: $isNavigationBarVisible"
        }

        val params = RelativeLayout.LayoutParams(containerWidth, ViewGroup.LayoutParams.MATCH_PARENT)
        // The top margin keeps content below the status bar only when that bar is visible. For
        // example, a statusBarHeight of 63 gives a top margin of 63, and a hidden bar gives 0.
        params.setMargins(0, if (isStatusBarVisible) statusBarHeight else 0, 0, 0)

        relativeLayout.layoutParams = params

        // SystemBarInsetsHelper reports the navigation bar as visible when insets cannot be read,
        // so this margin is also applied in that case.
        if (isNavigationBarVisible) {
            setContainerMargin(sdkInstance, relativeLayout)
        }

        val assetsPath = InAppFileManager(context, sdkInstance).getHtmlAssetsPath(payload.campaignId)
        createWebView(relativeLayout, assetsPath)

        sdkInstance.logger.log {
            "$tag createPrimaryContainer(): InApp HTML parent view created."
        }

        relativeLayout.isClickable = true
        relativeLayout.isFocusable = true
        relativeLayout.isFocusableInTouchMode = true
        // requestFocus only succeeds on a focusable view, so it has to come after the three flags
        // above.
        relativeLayout.requestFocus()
        // add focus change listener
        relativeLayout.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            Logger.print {
                "$tag focusChangeListener(): container Has focus : $hasFocus"
            }
        }
        // add key event listener
        relativeLayout.setOnKeyListener { _, _, event ->
            Logger.print {
                "$tag keyEventListener(): event : $event"
            }
            // Returning false leaves every key event unconsumed, so the normal key handling still
            // runs.
            false
        }
        // Descendants such as the web view are offered focus first, and the container takes focus
        // only if none of them wants it.
        relativeLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        return relativeLayout
    }
}
