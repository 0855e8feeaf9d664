/*
 * Floating picture bubbles on a FrameLayout. setDefaultDrawableList fills the picture pool.
 * startAnimation adds one ImageView per bubble and drives it with a ValueAnimator whose
 * BesselEvaluator gives each position. onDestroy cancels whatever is still running. The animators
 * list is shared by startAnimation, each end listener and onDestroy, and startAnimation does
 * nothing until a pool has been set.
 */
package com.alrolix.baseutils.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrolix.baseutils.R

/**
 * Like bubbles: each like sends one picture up from the bottom middle along a random Bezier path,
 * fading out as it rises, and removes it at the end.
 */
class BubbleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val images: MutableList<Int> = ArrayList()
    private val animators: MutableList<Animator> = ArrayList()

    fun setDefaultDrawableList() {
        images.clear()
        images.addAll(
            listOf(
                R.mipmap.icon_live_like_1, R.mipmap.icon_live_like_2, R.mipmap.icon_live_like_3, R.mipmap.icon_live_like_4,
                R.mipmap.icon_live_like_5, R.mipmap.icon_live_like_6, R.mipmap.icon_live_like_7, R.mipmap.icon_live_like_8
            )
        )
    }

    /** Sends [count] bubbles up an area [width] wide and [height] high. */
    fun startAnimation(width: Int, height: Int, count: Int = 1) {
        // With no picture pool there is nothing to draw, so no view is added.
        if (images.isEmpty()) return
        // count is clamped to 0..10, so a negative count sends no bubbles and 25 sends ten.
        repeat(count.coerceIn(0, 10)) {
            val image = ImageView(context)
            // Math.random() is in [0, 1), so the index stays below images.size; with 8 pictures a
            // random of 0.99 gives index 7.
            image.setImageResource(images[(Math.random() * images.size).toInt()])
            addView(image, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            val start = floatArrayOf(width / 2f, height.toFloat())
            val end = floatArrayOf((width * Math.random()).toFloat(), 0f)
            // The first control point sits in the lower half (y between height/2 and height) and
            // the second in the upper half, so the path sways as it rises; height 1000 with random
            // 0.4 puts c1 at y 800.
            val c1 = floatArrayOf((width * Math.random()).toFloat(), (height - height * Math.random() * 0.5).toFloat())
            val c2 = floatArrayOf((width * Math.random()).toFloat(), (height * Math.random() * 0.5).toFloat())
            val animator = ValueAnimator.ofObject(BesselEvaluator(c1, c2), start, end).setDuration(3000)
            animator.addUpdateListener {
                val point = it.animatedValue as FloatArray
                image.translationX = point[0]
                image.translationY = point[1]
                // Alpha falls linearly from 1 at the start to 0.3 at the end and never reaches 0.
                image.alpha = 1f - it.animatedFraction * 0.7f
            }
            animator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(image)
                    animators.remove(animation)
                }
            })
            animators.add(animator)
            animator.start()
        }
    }

    fun onDestroy() {
        // Cancelling fires onAnimationEnd, which removes the animator from animators, so the loop
        // walks a copy rather than the list it is changing.
        ArrayList(animators).forEach { it.cancel() }
        animators.clear()
        images.clear()
        removeAllViews()
    }
}
