/*
 * Hour and minute picker made from an inflated layout with two WheelViews and confirm and cancel
 * buttons. The constructor fills the hour wheel with 00–23 and the minute wheel with 00–59.
 * Confirm stops any wheel motion and reports both wheels' current items to the
 * OnWheelTimeListener. Cancel resets the motion and notifies the OnCancelListener. The getters and
 * setters work on wheel indices, which equal the hour and minute values because each list starts
 * at zero.
 */
package com.alrolix.merchant.ui.weight.wheel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.AttrRes
import com.alrolix.merchant.R

class WheelTimeView : FrameLayout {
    private var onWheelTimeListener: OnWheelTimeListener? = null
    private var onCancelListener: OnCancelListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.layout_wheel_time, this, true)
        var data = ArrayList<String>()
        // Index equals value; for example, index 7 holds "07".
        for (j in 0..23) {
            data.add(convertNumber(j))
        }
        findViewById<WheelView>(R.id.wheel_hour).setEntries(data)
        data.clear()
        for (i in 0..59) {
            data.add(convertNumber(i))
        }
        findViewById<WheelView>(R.id.wheel_minute).setEntries(data)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            // With no listener set, confirm does nothing, and the wheels are not stopped either.
            if (null != onWheelTimeListener) {
                // Motion is finished before reading, so the reported items come from wheels that
                // have stopped.
                findViewById<WheelView>(R.id.wheel_hour).motion.forceFinished(true)
                findViewById<WheelView>(R.id.wheel_minute).motion.forceFinished(true)
                onWheelTimeListener!!.onSelection(
                    findViewById<WheelView>(R.id.wheel_hour).currentItem,
                    findViewById<WheelView>(R.id.wheel_minute).currentItem
                )
            }
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            findViewById<WheelView>(R.id.wheel_hour).motion.reset()
            findViewById<WheelView>(R.id.wheel_minute).motion.reset()
            if (null != onCancelListener) {
                onCancelListener!!.onCancel()
            }
        }
        // Consume clicks so they don't pass through to views underneath
        setOnClickListener {}
    }

    /**
     * Pads single digits with a zero: 5 becomes "05", while 12 stays "12".
     */
    private fun convertNumber(number: Int): String {
        return if (number > 9) {
            number.toString()
        } else {
            "0$number"
        }

    }

    fun getHour(): Int {
        return findViewById<WheelView>(R.id.wheel_hour).currentIndex
    }

    fun getMinute(): Int {
        return findViewById<WheelView>(R.id.wheel_minute).currentIndex
    }

    fun setHour(hour: Int) {
        findViewById<WheelView>(R.id.wheel_hour).currentIndex = hour
    }

    fun setMinute(minute: Int) {
        findViewById<WheelView>(R.id.wheel_minute).currentIndex = minute
    }

    fun setOnCancelListener(onCancelListener: OnCancelListener?){
        this.onCancelListener = onCancelListener
    }

    fun setOnWheelTimeListener(onWheelTimeListener: OnWheelTimeListener?){
        this.onWheelTimeListener = onWheelTimeListener
    }

    /**
     * Receives the current items of the hour and minute wheels when confirm is pressed.
     */
    interface OnWheelTimeListener {
        fun onSelection(hour: CharSequence, minute: CharSequence)
    }

    interface OnCancelListener{
        fun onCancel()
    }
}
