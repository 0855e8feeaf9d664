/*
 * Finishes the switch of a resizeable nudge to fullscreen once its resize animation ends. At the
 * end it pins the primary container to the top and stretches it and the media container's parent
 * to the parent's full height. It then swaps the maximise button for the minimise button, detaches
 * itself from the animator set, tells the builder the fullscreen size was reached, and centres the
 * media. When the animation starts, it tells the builder which size is being left.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.animation.Animator
import android.animation.AnimatorSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.moengage.inapp.internal.model.enums.DisplaySize

/*
Animator listener for the fullscreen animation.
 */
internal class FullscreenAnimatorListener(
    private val builder: ResizeableNudgeBuilder,
    private val primaryContainerLayout: RelativeLayout,
    private val mediaContainer: FrameLayout,
    private val maximizeButton: ImageView,
    private val minimiseButton: ImageView,
    private val animatorSet: AnimatorSet,
    private val mediaView: View
) : Animator.AnimatorListener {

    /*
    Expands the layouts to full height, changes control visibility and centres the media.
     */
    override fun onAnimationEnd(animation: Animator) {
        val containerLayoutParams = primaryContainerLayout.layoutParams as FrameLayout.LayoutParams
        // ORing in TOP keeps the horizontal gravity bits already set on the container.
        containerLayoutParams.gravity = containerLayoutParams.gravity or Gravity.TOP
        // MATCH_PARENT replaces the fixed pixel height that the last animation frame wrote, so the
        // container keeps following its parent after the animation.
        containerLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        primaryContainerLayout.layoutParams = containerLayoutParams
        // The cast requires the media container's parent to be a View, or it throws
        // ClassCastException.
        val mediaContainerParent = mediaContainer.parent as View
        val parentLayoutParams = mediaContainerParent.layoutParams
        parentLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        mediaContainerParent.layoutParams = parentLayoutParams
        maximizeButton.visibility = View.GONE
        minimiseButton.visibility = View.VISIBLE
        // Removing itself means this listener's work runs only once, even if the same set is
        // started again.
        animatorSet.removeListener(this)
        builder.onDisplaySizeChangeEnd(DisplaySize.FULLSCREEN)

        val mediaLayoutParams = mediaView.layoutParams as FrameLayout.LayoutParams
        mediaLayoutParams.gravity = Gravity.CENTER
        mediaView.layoutParams = mediaLayoutParams
    }

    /*
    No implementation required.
     */
    override fun onAnimationCancel(animation: Animator) {
    }

    /*
    No implementation required.
     */
    override fun onAnimationRepeat(animation: Animator) {
    }

    /*
    Notifies the builder that the display size change started.
     */
    override fun onAnimationStart(animation: Animator) {
        // The start event passes the size being left, MINIMISED, while the end event passes the
        // size reached, FULLSCREEN.
        builder.onDisplaySizeChangeStart(DisplaySize.MINIMISED)
    }
}
