/*
 * Keeps a list of entries, the index of the centred entry and a pixel offset of at most half a row
 * either way. Dragging feeds the finger's movement into turn, which moves the index one row at a
 * time whenever the offset passes half a row. On release, the measured speed starts a fling in
 * Motion, and computeScroll steps that fling frame by frame through turn. When the fling ends, the
 * leftover offset is dropped, so the nearest entry snaps to the centre.
 */
package com.alrolix.merchant.ui.weight.wheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.widget.OverScroller

/**
 * A vertical wheel of text entries; the entry in the middle is the current one. Drag or fling to
 * turn it; it settles on the nearest entry.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var entries: List<String> = emptyList()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 18 * resources.displayMetrics.scaledDensity
        textAlign = Paint.Align.CENTER
    }
    /**
     * A row is twice the text size; with 18sp at a scaled density of 2, the text is 36px and a row
     * is 72px.
     */
    private val itemHeight get() = paint.textSize * 2
    private var offset = 0f
    private var lastY = 0f
    private var velocityTracker: VelocityTracker? = null

    /** The turning of the wheel; forceFinished stops a fling where it is, reset also drops a part-turned step. */
    val motion = Motion()

    var currentIndex: Int = 0
        set(value) {
            // Clamped to the entries; with no entries the index is 0.
            field = value.coerceIn(0, maxOf(entries.size - 1, 0))
            invalidate()
        }

    val currentItem: CharSequence get() = entries.getOrNull(currentIndex) ?: ""

    fun setEntries(list: List<String>) {
        entries = ArrayList(list)
        // Re-assigns the index so the setter clamps it to the new list.
        currentIndex = currentIndex
        requestLayout()
    }

    inner class Motion {
        val scroller = OverScroller(context)
        private var lastFling = 0

        fun fling(velocity: Int) {
            lastFling = 0
            // Starts from 0 with wide bounds; step applies only the change in currY since the
            // previous frame.
            scroller.fling(0, 0, 0, velocity, 0, 0, -100000, 100000)
            invalidate()
        }

        fun step(): Boolean {
            if (!scroller.computeScrollOffset()) return false
            turn((scroller.currY - lastFling).toFloat())
            lastFling = scroller.currY
            return true
        }

        fun forceFinished(finished: Boolean) {
            scroller.forceFinished(finished)
            invalidate()
        }

        fun reset() {
            forceFinished(true)
            offset = 0f
        }
    }

    private fun turn(dy: Float) {
        offset += dy
        // For example, with 72px rows, a drag of 100px down from offset 0 moves to the previous
        // entry and leaves an offset of 28.
        while (offset > itemHeight / 2 && currentIndex > 0) {
            currentIndex--; offset -= itemHeight
        }
        while (offset < -itemHeight / 2 && currentIndex < entries.size - 1) {
            currentIndex++; offset += itemHeight
        }
        // At the first or last entry the loops stop, and this line limits the offset to half a row
        // so the wheel cannot turn past the ends.
        offset = offset.coerceIn(-itemHeight / 2, itemHeight / 2)
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize((itemHeight * 5).toInt(), heightMeasureSpec)
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // A new touch stops a running fling, so the drag starts from where the wheel
                // currently is.
                motion.scroller.forceFinished(true)
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                turn(event.y - lastY)
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                tracker.computeCurrentVelocity(1000)
                motion.fling(tracker.yVelocity.toInt())
                tracker.recycle()
                velocityTracker = null
            }
        }
        return true
    }

    override fun computeScroll() {
        if (!motion.step() && offset != 0f) {
            offset = 0f
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val centerY = height / 2f + offset
        // Half of ascent plus descent; subtracting it from y centres the text vertically on y.
        val baseline = (paint.descent() + paint.ascent()) / 2
        for (i in entries.indices) {
            val y = centerY + (i - currentIndex) * itemHeight
            // Skips entries that lie more than a row outside the view.
            if (y < -itemHeight || y > height + itemHeight) continue
            paint.color = if (i == currentIndex) Color.BLACK else Color.GRAY
            canvas.drawText(entries[i], width / 2f, y - baseline, paint)
        }
    }
}
