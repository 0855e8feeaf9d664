/*
 * Provides one app-wide floating window that hosts a live-video surface and can be dragged around
 * the screen. enterPictureInPictureMode shows the view. On its first call it also inflates the
 * layout and wires drag and close handling. It creates a TXCloudVideoView whenever none exists and
 * hands that surface to FloatingLivePlayer. exitPictureInPictureMode hides the view and clears the
 * mode flag, while the close button only hides it. onDestroy detaches and destroys the surface, so
 * the next enter call builds a fresh one.
 */
package com.alrolix.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alrolix.activity.media.FloatingLivePlayer
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.utils.ScreenUtil
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.tencent.rtmp.ui.TXCloudVideoView
import kotlin.LazyThreadSafetyMode
import kotlin.math.roundToInt

class FloatingLiveView : FrameLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var rootLayout: FrameLayout? = null
    private var surface: TXCloudVideoView? = null
    /**
     * Starts true even before any enter call; only the enter and exit methods change it.
     */
    var isInPictureInPictureMode = true
        private set

    /**
     * Upper bounds for the view's left and top edges while dragging: the screen size less 125dp
     * across and less 220dp down.
     */
    private val maxLeft = ScreenUtil.getScreenWidth() - ScreenUtil.getPxByDp(125)
    private val maxTop = ScreenUtil.getScreenHeight() - ScreenUtil.getPxByDp(220)
    /**
     * Starting position used by initLocation, 15dp above and 20dp left of those drag bounds.
     */
    private val _top = maxTop - ScreenUtil.getPxByDp(15)
    private val _right = maxLeft - ScreenUtil.getPxByDp(20)

    private fun dismiss() {
        visibility = GONE
    }

    private fun show() {
        visibility = VISIBLE
    }

    private fun initLocation() {
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT,
            ViewGroup.MarginLayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = _top
        layoutParams.leftMargin = _right
        setLayoutParams(layoutParams)
    }

    /**
     * x and y are finger deltas from the ACTION_DOWN point in the view's own coordinates. Because
     * the view moves with the finger, each move event yields only the step since the last move.
     * For example, left 100 and x 30 give x2 130, so the view shifts 30px if 130 lies inside (0,
     * maxLeft); otherwise that axis stays put.
     */
    private fun refreshLocation(x: Float, y: Float) {
        val x2 = left + x
        val y2 = top + y
        if (x2 < maxLeft && x2 > 0) {
            offsetLeftAndRight(x.roundToInt())
        }
        if (y2 < maxTop && y2 > 0) {
            offsetTopAndBottom(y.roundToInt())
        }
        (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            topMargin = top
            leftMargin = left
            setLayoutParams(this)
        }
    }

    private var firstX = 0f
    private var firstY = 0f

    fun enterPictureInPictureMode() {
        show()
        isInPictureInPictureMode = true
        // Only the first call inflates; later calls reuse the same layout and listeners.
        if (childCount == 0) {
            //首次进入创建view视图
            rootLayout =
                inflate(context, R.layout.view_floating_live, this)
                    .findViewById(R.id.layout_root)
            rootLayout?.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        firstX = event.x
                        firstY = event.y
                    }
                    MotionEvent.ACTION_MOVE -> {
                        refreshLocation(event.x - firstX, event.y - firstY)
                    }
                }
                // Returning true consumes ACTION_DOWN, which is what lets the following move
                // events reach this listener.
                true
            }
            findViewById<View>(R.id.iv_close)?.debounceClick(consumer = {
                dismiss()
            })
            initLocation()
        }
        // Null on first entry and after onDestroy, so a new surface is built in either case.
        if (surface == null) {
            surface = TXCloudVideoView(context)
            surface?.layoutParams = LayoutParams(
                ViewGroup.MarginLayoutParams.MATCH_PARENT,
                ViewGroup.MarginLayoutParams.MATCH_PARENT
            )
            // Index 0 puts the video beneath the other children of rootLayout, so they are drawn
            // over it.
            rootLayout?.addView(surface, 0)
        }
        FloatingLivePlayer.instance.setPlayerView(surface)
    }

    fun exitPictureInPictureMode() {
        dismiss()
        isInPictureInPictureMode = false
    }

    fun onDestroy() {
        surface?.apply {
            rootLayout?.removeView(this)
            onDestroy()
        }
        surface = null
    }

    companion object {
        /**
         * Built once, on first access, with the application context, so it is not tied to any
         * activity.
         */
        val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            FloatingLiveView(BaseApplication.getInstance())
        }
    }
}
