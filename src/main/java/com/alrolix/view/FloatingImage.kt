/*
 * An ImageView the user can drag by changing its right and bottom margins, and that slides 100 dp
 * down to hide or back up to show. The touch handler records the down point and moves the view by
 * the offset on each move. It consumes the up of a drag so no click fires. setEdge limits dragging
 * to the parent's measured size, while change and onRecyclerViewScrolled drive the animations.
 */
package com.alrolix.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import com.alrolix.baseutils.utils.ScreenUtil
import com.nineoldandroids.animation.ObjectAnimator
import kotlin.math.roundToInt

@SuppressLint("AppCompatCustomView")
class FloatingImage : ImageView {
    private var lastClick = 0L
    var isIntercept = false
    private var firstX = 0f
    private var firstY = 0f

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The offset is firstX minus the current x, so a finger moving from x=50 to x=40 raises
     * rightMargin from 20 to 30. A move is dropped entirely if either new margin would fall
     * outside 0 to its maximum.
     */
    private fun refreshLocation(offsetX: Float, offsetY: Float) {
        val layoutParams = layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams) {
            var marginRight = (layoutParams.rightMargin + offsetX).roundToInt()
            var marginBottom = (layoutParams.bottomMargin + offsetY).roundToInt()
            val maxWidth = maxRight
            val maxHeight = maxBottom
            if (marginRight >= 0 && marginBottom >= 0
                && marginRight <= maxWidth && marginBottom <= maxHeight
            ) {
                layoutParams.rightMargin = marginRight
                // With animation enabled, the bottom margin changes only while it stays below
                // distance minus the view height. The horizontal margin still applies.
                if (!isEnabledAnim || marginBottom < (distance - measuredHeight)) {
                    layoutParams.bottomMargin = marginBottom
                }
                setLayoutParams(layoutParams)
            }
        }
    }

    /**
     * Both limits are unbounded until setEdge works out real values from the parent's size.
     */
    var maxRight = Int.MAX_VALUE
    var maxBottom = Int.MAX_VALUE

    var isShow = true
        private set

    /**
     * 100 dp converted to pixels is how far both animators move the view. It is lazy, so it is
     * computed only on first use.
     */
    private val distance by lazy { ScreenUtil.getPxByDp(100).toFloat() }
    private val showAnimator by lazy {
        ObjectAnimator.ofFloat(
            this,
            "translationY",
            distance,
            0F
        ).apply {
            duration = 500L
        }
    }
    private val hideAnimator by lazy {
        ObjectAnimator.ofFloat(
            this,
            "translationY",
            0F,
            distance
        ).apply {
            duration = 500L
        }
    }

    /**
     * A call that matches the current state does nothing. Otherwise both animators are cancelled
     * before the new one starts, so they never run together. isShow changes at once, before the
     * animation ends.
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

    private var isEnabledAnim = false
    fun enabledAnim() {
        isEnabledAnim = true
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                isIntercept = false
                // Resets the drag flag and stores the down point and time. Every later move offset
                // is measured from this point.
                firstX = event!!.x
                firstY = event.y;
                lastClick = System.currentTimeMillis()
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                isIntercept = true
                refreshLocation(firstX - event!!.x, firstY - event.y);
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // A drag that lasted at least 50 ms since ACTION_DOWN is consumed here. The
                // superclass never sees the up, so no click is performed. Other gestures reach the
                // superclass as usual.
                if (isIntercept && System.currentTimeMillis() - lastClick >= 50L) {
                    true;
                } else {
                    super.onTouchEvent(event)
                }
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * The read is posted so the parent's size is taken after layout. maxBottom also keeps 200 px
     * clear. Example: a parent 1080 wide and an image 150 wide give maxRight 930.
     */
    fun setEdge() {
        (parent as? ViewGroup)?.apply {
            post {
                maxRight = measuredWidth - this@FloatingImage.measuredWidth
                maxBottom = measuredHeight - this@FloatingImage.measuredHeight - 200
            }
        }
    }

    private var lastRecyclerViewPosition = 0
    /**
     * A lower position than last shows the view, a higher one hides it, and an equal one is
     * ignored. Example: last 5 and new 3 call change(true). Because this starts at 0, the first
     * positive position hides the view.
     */
    fun onRecyclerViewScrolled(position: Int) {
        if (lastRecyclerViewPosition == position) {
            return
        }
        change(lastRecyclerViewPosition > position)
        lastRecyclerViewPosition = position
    }
}
