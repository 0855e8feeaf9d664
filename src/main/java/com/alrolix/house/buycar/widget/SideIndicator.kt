/*
 * Turns touches on a vertical list into an item index for a side index bar. Each down or move
 * event divides the touch y by a per-item height, clamps the result to the children and reports it
 * only when it changes. Up or cancel resets the last index, so the next press reports even the
 * same index again. The listener must be set before the first touch.
 */
package com.alrolix.house.buycar.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SideIndicator : RecyclerView {
    private lateinit var onIndicatorChangeListener: OnIndicatorChangeListener
    private var lastIndicatorIndex = -1
    /**
     * Computed once, on the first touch, as the scroll range divided by the child count and then
     * reused; for example 600 / 10 gives 60.
     */
    private var itemHeight: Float? = null
    constructor(context: Context) : super(context) {
        setOnTouchListener { view, motionEvent -> onTouch(view, motionEvent) }
    }


    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setOnTouchListener { view, motionEvent -> onTouch(view, motionEvent) }
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setOnTouchListener { view, motionEvent -> onTouch(view, motionEvent) }
    }

    private fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                if (itemHeight == null) {
                    itemHeight = this.computeVerticalScrollRange() / childCount.toFloat()
                }
                // With itemHeight 60, a touch at y 130 gives 130 / 60 = 2.16, which truncates to
                // index 2.
                var indicatorIndex = (event.y / itemHeight!!).toInt()
                if (indicatorIndex >= childCount - 1) {
                    indicatorIndex = childCount - 1
                }
                if (indicatorIndex < 0) {
                    indicatorIndex = 0
                }
                if (lastIndicatorIndex != indicatorIndex) {
                    lastIndicatorIndex = indicatorIndex
                    onIndicatorChangeListener.onIndexChange(lastIndicatorIndex)
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastIndicatorIndex = -1
                return true
            }
        }
        // Every event is consumed, so the RecyclerView's own touch handling, including drag
        // scrolling, never runs.
        return true
    }

    fun setOnIndicatorChangeListener(listener: OnIndicatorChangeListener) {
        this.onIndicatorChangeListener = listener
    }

    interface OnIndicatorChangeListener {
        fun onIndexChange(index: Int)
    }
}
