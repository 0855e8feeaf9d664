/*
 * A TextView that shows a remaining-seconds countdown, with text built by
 * FreshSpecialUtils.createCountDown from the stored colors and size. setData draws the first text
 * at once, replaces any running timer and redraws once per second. When the timer ends, the
 * current listener is notified. If the view is added as an observer to a lifecycle, its destroy
 * event cancels the timer.
 */
package com.alrolix.activity.fresh.anim

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.activity.fresh.utils.FreshSpecialUtils
import com.alrolix.baseutils.R
import com.alrolix.baseutils.utils.ScreenUtil

@SuppressLint("AppCompatCustomView")
class SpecialCountDownView : TextView, LifecycleObserver {

    /**
     * These defaults stay in effect when the one-argument constructor is used, because it skips
     * initOption.
     */
    private var bgColor = Color.parseColor("#18202C")
    private var tvColor = Color.parseColor("#FAFBFB")
    private var tvSize = ScreenUtil.sp2px(12f)

    private var countDownTimer: CountDownTimer? = null

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initOption(context, attrs)
    }
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initOption(context, attrs)
    }

    private fun initOption(context: Context?, attrs: AttributeSet?) {
        // With no attributes or context, the defaults above are kept.
        if (attrs != null && context != null) {
            // indices: background color, text color, text size
            context.obtainStyledAttributes(attrs, R.styleable.SpecialCountDownView)?.apply {
                bgColor = getColor(0, bgColor)
                tvColor = getColor(1, tvColor)
                tvSize = getDimensionPixelSize(2, tvSize)
                recycle()
            }
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        countDownTimer?.cancel()
    }

    fun setData(totalSeconds: Long) {
        text = FreshSpecialUtils.createCountDown(totalSeconds, bgColor, tvColor, tvSize)
        // Cancelling first stops an earlier timer from still writing its own text over the new
        // one.
        countDownTimer?.cancel()

        // Zero or negative input shows only the static text, starts no timer and never calls the
        // listener.
        if (totalSeconds > 0) {
            // For example, 90 seconds becomes a 90000 ms timer with a 1000 ms interval.
            countDownTimer = object : CountDownTimer(totalSeconds * 1000, 1000) {
                override fun onFinish() {
                    // The listener is read when the timer finishes, so setListener also takes
                    // effect after setData.
                    listener?.onCountDownFinish()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Integer division floors, so 89600 ms left shows as 89 seconds.
                    text = FreshSpecialUtils.createCountDown(millisUntilFinished / 1000, bgColor, tvColor, tvSize)
                }
            }
            countDownTimer?.start()
        }
    }

    private var listener: CountDownListener? = null

    interface CountDownListener {
        fun onCountDownFinish()
    }

    fun setListener(listener: CountDownListener?) {
        this.listener = listener
    }
}
