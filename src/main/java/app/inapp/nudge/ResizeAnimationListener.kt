/*
 * Animates a nudge between two sizes. On each frame it interpolates width and height between the
 * starting and target dimensions by the animator's fraction, then writes them into the layout
 * params of the frame, its parent and the relative layout. Full-screen nudges animate both axes.
 * Other sizes keep the parent's and relative layout's height on WRAP_CONTENT.
 */
package app.inapp.nudge

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder
import com.moengage.inapp.internal.model.enums.DisplaySize

internal class ResizeAnimationListener internal constructor(
    private val builder: ResizeableNudgeBuilder,
    private val relativeLayout: RelativeLayout,
    private val frameLayout: FrameLayout,
    private val layout: ViewDimension,
    private val targetDimension: ViewDimension,
    private val displaySize: DisplaySize
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val animatedFraction = animation.animatedFraction
        builder.widgetBuilderMeta.sdkInstance.logger.log {
            "onAnimationUpdate() : animatedFraction: $animatedFraction, displaySize: $displaySize"
        }
        // This is linear interpolation, start + (target − start) × fraction, truncated by toInt.
        // For example, a width of 200 going to 600 at fraction 0.25 gives 400 × 0.25 + 200 = 300.
        val newWidth = ((targetDimension.width - layout.width) * animatedFraction + layout.width.toFloat()).toInt()
        val newHeight = ((targetDimension.height - layout.height) * animatedFraction + layout.height.toFloat()).toInt()
        builder.widgetBuilderMeta.sdkInstance.logger.log {
            "onAnimationUpdate() : newWidth: $newWidth, newHeight: $newHeight"
        }
        // The params are changed in place, and the change only shows once the requestLayout calls
        // below run.
        frameLayout.layoutParams.apply {
            width = newWidth
            height = newHeight
        }
        (frameLayout.parent as View).layoutParams.apply {
            width = newWidth
            // Outside full screen, this height stays WRAP_CONTENT, so only the width is driven by
            // the animation and the content sets the height.
            height = if (displaySize == DisplaySize.FULLSCREEN) newHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        relativeLayout.layoutParams.apply {
            width = newWidth
            height = if (displaySize == DisplaySize.FULLSCREEN) newHeight else ViewGroup.LayoutParams.WRAP_CONTENT
        }
        frameLayout.requestLayout()
        relativeLayout.requestLayout()
        builder.widgetBuilderMeta.sdkInstance.logger.log {
            "onAnimationUpdate() : completed, animatedFraction: $animatedFraction, displaySize: $displaySize"
        }
    }
}
