/*
 * Forwards each animation frame to the builder's a method, together with the view, both dimensions
 * and the current fraction. The display size's ordinal decides which of the two dimensions is
 * passed first.
 */
package app.inapp.nudge

import android.animation.ValueAnimator
import android.view.View
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.engine.builder.nudges.ResizeableNudgeBuilder
import com.moengage.inapp.internal.model.enums.DisplaySize

internal class ResizeDirectionListener internal constructor(
    private val displaySize: DisplaySize,
    private val builder: ResizeableNudgeBuilder,
    private val view: View,
    private val layout: ViewDimension,
    private val targetDimension: ViewDimension
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        // Ordinal 0 passes layout before targetDimension. Ordinal 1 passes them swapped. Any other
        // ordinal throws NoWhenBranchMatchedException.
        when (displaySize.ordinal) {
            0 -> {
                builder.a(view, layout, targetDimension, valueAnimator.animatedFraction)
            }
            1 -> {
                builder.a(view, targetDimension, layout, valueAnimator.animatedFraction)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
