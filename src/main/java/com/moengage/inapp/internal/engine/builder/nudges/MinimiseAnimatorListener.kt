/*
 * Finishes the switch of a resizeable nudge back to its minimised size. When the animation starts,
 * it hands the container's layout params and the payload position to setLayoutGravity and reports
 * the size being left. When the animation ends, it swaps the minimise button for the maximise
 * button, detaches itself, reports MINIMISED and centres the media. The container keeps the pixel
 * size written by the last animation frame.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.inapp.internal.engine.setLayoutGravity
import com.moengage.inapp.internal.model.enums.DisplaySize

/*
Animator listener for the minimise animation.
 */
internal class MinimiseAnimatorListener(
    private val builder: ResizeableNudgeBuilder,
    private val primaryContainerLayout: RelativeLayout,
    private val minimizeButton: ImageView,
    private val maximizeButton: ImageView,
    private val animatorSet: AnimatorSet,
    private val mediaView: View
) : Animator.AnimatorListener {

    override fun onAnimationEnd(animation: Animator) {
        minimizeButton.visibility = View.GONE
        maximizeButton.visibility = View.VISIBLE
        // Detaching makes the end handling run only once for this set.
        animatorSet.removeListener(this)
        builder.onDisplaySizeChangeEnd(DisplaySize.MINIMISED)
        val mediaLayoutParams = mediaView.layoutParams as FrameLayout.LayoutParams
        mediaLayoutParams.gravity = Gravity.CENTER
        mediaView.layoutParams = mediaLayoutParams
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationStart(animation: Animator) {
        // This runs before any frame is applied, so the gravity based on the payload position is
        // in place while the container shrinks.
        setLayoutGravity(
            builder.widgetBuilderMeta.sdkInstance,
            primaryContainerLayout.layoutParams as FrameLayout.LayoutParams,
            builder.widgetBuilderMeta.payload.position
        )
        // The start event passes FULLSCREEN, the size being left; the end event passes MINIMISED.
        builder.onDisplaySizeChangeStart(DisplaySize.FULLSCREEN)
    }

}
