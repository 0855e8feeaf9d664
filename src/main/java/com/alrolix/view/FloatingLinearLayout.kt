/*
 * A LinearLayout that slides down out of view as a list scrolls forward and slides back as it
 * scrolls back. Each slide is a translationY animation of 500 ms over a fixed distance.
 * onRecyclerViewScrolled compares positions and calls change, and change starts an animation only
 * when the shown state actually flips.
 */
package com.alrolix.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.alrolix.baseutils.utils.ScreenUtil
import com.nineoldandroids.animation.ObjectAnimator

@SuppressLint("AppCompatCustomView")
class FloatingLinearLayout : LinearLayout {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var isShow: Boolean = true
    private var lastRecyclerViewPosition: Int = 0

    /**
     * 100 dp converted to pixels; when hidden, the layout sits this far below its resting
     * position.
     */
    private val distance = ScreenUtil.getPxByDp(100)

    private val showAnimator =
        ObjectAnimator.ofFloat(this, "translationY", distance.toFloat(), 0F).apply {
            duration = 500
        }

    private val hideAnimator =
        ObjectAnimator.ofFloat(this, "translationY", 0F, distance.toFloat()).apply {
            duration = 500
        }

    fun change(isShow: Boolean) {
        if (this.isShow == isShow) {
            return
        }
        this.isShow = isShow
        // Cancelling both animators leaves only one running. The new one always starts from its
        // fixed start value, so a reversal mid-slide jumps.
        showAnimator.cancel()
        hideAnimator.cancel()
        if (isShow) {
            showAnimator.start()
        } else {
            hideAnimator.start()
        }
    }

    fun isShow() = isShow

    fun onRecyclerViewScrolled(position: Int) {
        if (lastRecyclerViewPosition == position) {
            return
        }
        // For example, with a last position of 5, a new position of 3 shows the layout and 8 hides
        // it. Because the last position starts at 0, the first call with any positive position
        // hides it.
        if (lastRecyclerViewPosition > position) {
            change(true)
        } else {
            change(false)
        }
        lastRecyclerViewPosition = position
    }
}
