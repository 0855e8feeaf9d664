/*
 * A FrameLayout that slides 100 dp down to hide and back up to show, using translationY animators
 * driven by changes in scroll position. It uses the same show and hide rules as FloatingImage,
 * without dragging, and builds its animators eagerly.
 */
package com.alrolix.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.alrolix.baseutils.utils.ScreenUtil
import com.nineoldandroids.animation.ObjectAnimator

@SuppressLint("AppCompatCustomView")
class FloatingLayout : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    var isShow = true
        private set

    /**
     * Computed during construction, so both animators exist before the first call to change.
     */
    private val distance = ScreenUtil.getPxByDp(100).toFloat();
    private val showAnimator = ObjectAnimator.ofFloat(
        this,
        "translationY",
        distance,
        0F
    ).apply {
        duration = 500L
    }
    private val hideAnimator = ObjectAnimator.ofFloat(
        this,
        "translationY",
        0F,
        distance
    ).apply {
        duration = 500L
    }

    /**
     * A call that matches the current state does nothing. Otherwise both animators are cancelled
     * and only the requested one starts. isShow is updated before the animation finishes.
     */
    fun change(show: Boolean) {
        if (isShow == show) {
            return
        }
        isShow = show
        showAnimator.cancel()
        hideAnimator.cancel()
        if (show) {
            showAnimator.start()
        } else {
            hideAnimator.start()
        }
    }

    private var lastRecyclerViewPosition = 0
    /**
     * Example: last 10 and new 12 call change(false), hiding the layout. Moving back to 8 then
     * shows it, and a repeated position does nothing.
     */
    fun onRecyclerViewScrolled(position: Int) {
        if (lastRecyclerViewPosition == position) {
            return
        }
        change(lastRecyclerViewPosition > position)
        lastRecyclerViewPosition = position
    }
}
