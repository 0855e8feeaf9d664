/*
 * Builds the container for an HTML nudge campaign: a RelativeLayout sized from the nudge style and
 * holding a web view loaded from the campaign's stored HTML assets. Margins and gravity are chosen
 * from the campaign position. createPrimaryContainer first works out the width base, which is
 * widened in landscape edge-to-edge mode when the navigation bar is hidden. It then creates the
 * web view and asks transformMarginForInAppPosition for margins that add system bar sizes on the
 * affected edges. The layout params are FrameLayout ones, so the container expects a FrameLayout
 * parent. A margin failure, including an unsupported position, is logged and leaves the margins at
 * zero, while gravity is still applied.
 */
package com.moengage.inapp.internal.engine

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.ViewDimension
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.inapp.internal.InAppModuleManager
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.engine.utils.transformViewDimension
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.HtmlNudgeCampaignPayload
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.ViewCreationMeta
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.model.enums.InAppPosition

/**
 * View engine for HTML nudge campaigns.
 */
internal class HtmlNudgeViewEngine(
    context: Context,
    sdkInstance: SdkInstance,
    private val nudgePayload: HtmlNudgeCampaignPayload,
    viewCreationMeta: ViewCreationMeta
) : HtmlViewEngine(context, sdkInstance, nudgePayload, viewCreationMeta) {

    private val tag = "InApp_10.3.0_HtmlNudgeViewEngine"

    override fun createPrimaryContainer(): View {
        sdkInstance.logger.log {
            "$tag createPrimaryContainer(): Creating InApp HTML nudge parent view."
        }

        val activity = InAppModuleManager.currentActivity
        val relativeLayout = RelativeLayout(activity)

        relativeLayout.id = nudgePayload.containerId

        // In landscape edge-to-edge mode with a hidden navigation bar, the navigation bar insets add to the width
        val containerWidth = if (!CoreUtils.isLandscapeMode(context)) {
            viewCreationMeta.deviceDimensions.width
        } else {
            // If InAppModuleManager.activity is null, or its decor view has no root insets yet,
            // the device width is used unchanged.
            val currentActivity = InAppModuleManager.activity
            val rootWindowInsets = if (currentActivity == null) {
                null
            } else {
                ViewCompat.getRootWindowInsets(currentActivity.window.decorView)
            }
            if (rootWindowInsets == null) {
                viewCreationMeta.deviceDimensions.width
            } else {
                // Insets ignoring visibility still give the bar's size while it is hidden, and the
                // hidden case is exactly when that size is added.
                val navigationBarInsets =
                    rootWindowInsets.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars())
                val isEdgeToEdge = SystemBarInsetsHelper.isEdgeToEdge()
                val isNavigationBarVisible = SystemBarInsetsHelper.isNavigationBarVisible()
                sdkInstance.logger.log {
                    "$tag createPrimaryContainer(): isEdgeToEdge: $isEdgeToEdge, " +
                        "isNavigationBarVisible: $isNavigationBarVisible, navigation bar insets: $navigationBarInsets"
                }
                if (isEdgeToEdge && !isNavigationBarVisible) {
                    // For example, a device width of 2000 with navigation insets of 0 on the left
                    // and 120 on the right gives a width base of 2120.
                    viewCreationMeta.deviceDimensions.width + navigationBarInsets.left + navigationBarInsets.right
                } else {
                    viewCreationMeta.deviceDimensions.width
                }
            }
        }

        // The style width is resolved against the possibly widened containerWidth, while the
        // height always uses the plain device height.
        val viewDimensions = ViewDimension(
            nudgePayload.htmlNudgeStyle.width.transformViewDimension(containerWidth),
            nudgePayload.htmlNudgeStyle.height.transformViewDimension(viewCreationMeta.deviceDimensions.height)
        )

        sdkInstance.logger.log {
            "$tag createPrimaryContainer(): Container dimensions: $viewDimensions"
        }

        // FrameLayout params are needed here because gravity is set on them further down.
        val params = FrameLayout.LayoutParams(viewDimensions.width, viewDimensions.height)
        relativeLayout.layoutParams = params

        createWebView(
            relativeLayout,
            InAppFileManager(context, sdkInstance).getHtmlAssetsPath(payload.campaignId)
        )

        // Only the margin step is guarded. An unsupported position throws from
        // transformMarginForInAppPosition, and the container is still returned without margins.
        try {
            sdkInstance.logger.log {
                "$tag createPrimaryContainer(): Finding container margin based on In App Position."
            }

            val spacing =
                transformMarginForInAppPosition(nudgePayload.htmlNudgeStyle.margin, nudgePayload.position)

            sdkInstance.logger.log {
                "$tag createPrimaryContainer(): Container margins: $spacing"
            }

            params.setMargins(spacing.left, spacing.top, spacing.right, spacing.bottom)
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "$tag createPrimaryContainer(): Error while finding margin for in app position: ${nudgePayload.position}"
            }
        }

        // Gravity is applied whether or not the margin step above succeeded.
        val gravity = getLayoutGravityFromPositionForHtmlNudge(sdkInstance, nudgePayload.position)
        params.gravity = gravity
        relativeLayout.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        return relativeLayout
    }

    /**
     *  Transforms the given margin to absolute values and adds the system bar sizes applicable
     *  for the given position.
     *
     *  @return container margins as (Left, Right, Top, Bottom).
     */
    fun transformMarginForInAppPosition(
        margin: Margin,
        position: InAppPosition
    ): Spacing {

        // Calculate the absolute margin values
        val absoluteMargin = transformMargin(viewCreationMeta.deviceDimensions, margin)

        // Bar visibility and orientation are read once and then shared by every branch below.
        val (
            isStatusBarVisible,
            isNavigationBarVisible,
            isLandscapeMode
        ) = SystemBarInsetsHelper.run {
            Triple(
                isStatusBarVisible(),
                isNavigationBarVisible(),
                CoreUtils.isLandscapeMode(context)
            )
        }

        sdkInstance.logger.log {
            "$tag transformMarginForInAppPosition(): Position: $position, Margin: $margin," +
                " isStatusBarVisible: $isStatusBarVisible, isNavigationBarVisible: $isNavigationBarVisible, " +
                "isLandscapeMode: $isLandscapeMode"
        }

        // get navigation bar width
        val (navigationBarWidthLeftSide, navigationBarWidthRightSide) = if (isLandscapeMode && isNavigationBarVisible) {
            // A null activity, window, decor view or root insets makes the whole chain null, which
            // becomes 0 to 0 below.
            val insetsIgnoringVisibility = InAppModuleManager.activity?.window?.decorView?.let {
                ViewCompat.getRootWindowInsets(it)
            }?.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars())

            sdkInstance.logger.log {
                "$tag transformMarginForInAppPosition(): Bars insets ignoring visibility: $insetsIgnoringVisibility"
            }

            when {
                insetsIgnoringVisibility == null -> 0 to 0
                else -> {
                    // A side gets the full navigationBarHeight whenever its inset is non-zero, not
                    // the inset value itself. For example, a right inset of 120 with a
                    // navigationBarHeight of 126 gives left 0 and right 126.
                    val left = if (insetsIgnoringVisibility.left > 0) viewCreationMeta.navigationBarHeight else 0
                    val right = if (insetsIgnoringVisibility.right > 0) viewCreationMeta.navigationBarHeight else 0
                    left to right
                }
            }
        } else 0 to 0

        // get status bar height
        val statusBarHeight = if (isStatusBarVisible) viewCreationMeta.statusBarHeight else 0

        // In portrait mode, get navigation bar height
        val navigationBarHeight = if (!isLandscapeMode && isNavigationBarVisible) {
            // In portrait the navigation bar sits at the bottom, so its height is used only for
            // the bottom margin of the bottom positions.
            viewCreationMeta.navigationBarHeight
        } else 0

        // (Left Margin, Right Margin, Top Margin, Bottom Margin)
        return when (position) {
            // Bottom positions add the landscape side bar widths and the portrait navigation bar
            // height, but never the status bar. For example, a bottom margin of 20 with a visible
            // portrait bar of 126 gives 146.
            InAppPosition.BOTTOM, InAppPosition.BOTTOM_LEFT, InAppPosition.BOTTOM_RIGHT ->
                Spacing(
                    absoluteMargin.left + navigationBarWidthLeftSide,
                    absoluteMargin.right + navigationBarWidthRightSide,
                    absoluteMargin.top,
                    absoluteMargin.bottom + navigationBarHeight
                )
            // TOP adds the status bar height to the top margin instead. For example, a top margin
            // of 10 with a visible status bar of 63 gives 73.
            InAppPosition.TOP -> Spacing(
                absoluteMargin.left + navigationBarWidthLeftSide,
                absoluteMargin.right + navigationBarWidthRightSide,
                absoluteMargin.top + statusBarHeight,
                absoluteMargin.bottom
            )
            else -> throw CouldNotCreateViewException("Unsupported InApp position: $position")
        }
    }
}
