/*
 * Sizes and places a nudge's primary container: setPrimaryContainerDimensions picks width and
 * height from the display size, writes the full-screen size back into the caller's
 * campaignDimensions, then sets gravity and margins on new FrameLayout params. Margins come from
 * transformMarginForInAppPosition, which adds the status bar height for TOP or the navigation bar
 * height for bottom positions, each only while that bar is visible. For other positions in
 * FULLSCREEN and MINIMISED, the status bar height is added to the top margin afterwards. Positions
 * besides TOP and the three bottom ones throw CouldNotCreateViewException, possibly after
 * campaignDimensions was already changed.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.SystemBarInsetsHelper
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.engine.utils.getFullScreenViewDimension
import com.moengage.inapp.internal.engine.utils.transformMargin
import com.moengage.inapp.internal.exceptions.CouldNotCreateViewException
import com.moengage.inapp.internal.model.Margin
import com.moengage.inapp.internal.model.Spacing
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.style.ContainerStyle
import com.moengage.inapp.model.enums.InAppPosition

internal open class NudgeBuilder(
    val widgetBuilderMeta: WidgetBuilderMeta
) {
    @Throws(CouldNotCreateViewException::class)
    fun setPrimaryContainerDimensions(
        containerLayout: RelativeLayout, containerStyle: ContainerStyle,
        campaignDimensions: ViewDimension
    ) {
        widgetBuilderMeta.sdkInstance.logger.log { "setPrimaryContainerDimensions() : " }
        val displaySize = containerStyle.displaySize
        val layoutParams: FrameLayout.LayoutParams

        if (displaySize == DisplaySize.FULLSCREEN) {
            // Full Screen View Dimensions
            val dimension =
                getFullScreenViewDimension(widgetBuilderMeta.viewCreationMeta, containerStyle)

            widgetBuilderMeta.sdkInstance.logger.log {
                "setPrimaryContainerDimensions() : Full screen viewDimensions: $dimension"
            }

            // Update Container Dimension
            campaignDimensions.width = dimension.width
            // campaignDimensions is changed in place, so the caller sees the full-screen size
            // after this returns.
            campaignDimensions.height = dimension.height

            // Height is MATCH_PARENT, not dimension.height; the computed height only reaches the
            // caller through campaignDimensions.
            layoutParams = FrameLayout.LayoutParams(campaignDimensions.width, MATCH_PARENT)
        } else {
            // Other display sizes keep the caller's width and let the height wrap the content.
            layoutParams = FrameLayout.LayoutParams(campaignDimensions.width, WRAP_CONTENT)
        }

        val margin = transformMarginForInAppPosition(
            containerStyle.margin,
            widgetBuilderMeta.payload.position
        )

        setLayoutGravity(widgetBuilderMeta.sdkInstance, layoutParams, widgetBuilderMeta.payload.position)

        // Status bar height counts only while the bar is shown; when it is hidden the content
        // reaches the top edge. TOP already has it from the margin transform.
        val statusBarHeight = if (SystemBarInsetsHelper.isStatusBarVisible() &&
            widgetBuilderMeta.payload.position != InAppPosition.TOP
        ) {
            // Example: BOTTOM with a visible 60 px status bar and top margin 20 gives a top margin
            // of 80 in FULLSCREEN or MINIMISED; TOP takes 0 here, so its 60 is not counted twice.
            widgetBuilderMeta.viewCreationMeta.statusBarHeight
        } else {
            0
        }

        // Set margin
        when (containerStyle.displaySize) {
            DisplaySize.FULLSCREEN -> {
                // Reads the gravity set by setLayoutGravity above, so TOP is added to the position
                // gravity rather than replacing it.
                layoutParams.gravity =
                    layoutParams.gravity or Gravity.TOP
                // The status bar height is added here only for positions whose margin transform
                // does not already add it.
                layoutParams.setMargins(
                    /* left = */ margin.left,
                    /* top = */ margin.top + statusBarHeight,
                    /* right = */ margin.right,
                    /* bottom = */ margin.bottom
                )
            }

            DisplaySize.MINIMISED -> {
                layoutParams.setMargins(
                    /* left = */ margin.left,
                    /* top = */ margin.top + statusBarHeight,
                    /* right = */ margin.right,
                    /* bottom = */ margin.bottom
                )
            }

            else -> {
                // Display sizes other than FULLSCREEN and MINIMISED get no status bar offset, only
                // what the margin transform added.
                layoutParams.setMargins(
                    margin.left,
                    margin.top,
                    margin.right,
                    margin.bottom
                )
            }
        }

        // Replaces any earlier layout params on the container.
        containerLayout.layoutParams = layoutParams
        widgetBuilderMeta.sdkInstance.logger.log { "setPrimaryContainerDimensions() : Container LayoutParams Set Successfully" }
    }

    /**
     * Transforms the margin and adds the status bar height to the top margin for [InAppPosition.TOP],
     * or the navigation bar height to the bottom margin for the bottom positions.
     *
     * **/
    @Throws(CouldNotCreateViewException::class)
    fun transformMarginForInAppPosition(
        margin: Margin,
        position: InAppPosition
    ): Spacing {

        val screenDimensions = widgetBuilderMeta.viewCreationMeta.deviceDimensions

        // transformMargin turns the campaign margin into a Spacing measured against the device
        // dimensions.
        val spacing = transformMargin(screenDimensions, margin)
        widgetBuilderMeta.sdkInstance.logger.log { "transformedMarginForInAppPosition() : InAppPosition $position" }

        widgetBuilderMeta.sdkInstance.logger.log { "transformedMarginForInAppPosition() : " }

        // Get status bar height and navigation bar height
        val statusBarHeight = if (SystemBarInsetsHelper.isStatusBarVisible()) {
            // Each bar height counts only while SystemBarInsetsHelper reports that bar visible;
            // otherwise it is 0.
            widgetBuilderMeta.viewCreationMeta.statusBarHeight
        } else {
            0
        }
        val navigationBarHeight = if (SystemBarInsetsHelper.isNavigationBarVisible()) {
            widgetBuilderMeta.viewCreationMeta.navigationBarHeight
        } else {
            0
        }

        return when (position) {
            InAppPosition.TOP -> {
                // Example: transformed top 20 with a visible 60 px status bar gives top 80; left,
                // right and bottom pass through unchanged.
                return Spacing(spacing.left, spacing.right, spacing.top + statusBarHeight, spacing.bottom)
            }
            InAppPosition.BOTTOM, InAppPosition.BOTTOM_LEFT, InAppPosition.BOTTOM_RIGHT -> {
                // All three bottom positions get the same navigation bar offset on the bottom
                // only, e.g. bottom 16 plus a 48 px bar gives 64.
                return Spacing(spacing.left, spacing.right, spacing.top, spacing.bottom + navigationBarHeight)

            }
            else -> {
                // Any other position fails view creation here, and setPrimaryContainerDimensions
                // fails with it.
                throw CouldNotCreateViewException("Unsupported InApp position: $position")
            }
        }
    }
}
