/*
 * Groups rapid clicks on an ImageView. Each click increments clickCount, reports onClick at once,
 * and restarts a 300 ms main-looper timer. When the timer fires without another click, onClickDone
 * receives the total and the count resets. All three constructors install the same click handler.
 */
package com.alrolix.baseutils.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.widget.ImageView

@SuppressLint("AppCompatCustomView")
class BubbleClickView : ImageView {
    /**
     * 多次点击 回调
     */
    interface ClickListener {
        fun onClick()
        fun onClickDone(clickCount: Int)
    }

    companion object {
        const val MSG_WHAT = 0
    }

    private var listener: ClickListener? = null
    private var clickCount = 0
    /**
     * Runs on the main looper, the same thread as click callbacks, so clickCount is updated and
     * reset on one thread.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == MSG_WHAT) {
                // Three clicks 100 ms apart give a single onClickDone(3), 300 ms after the last
                // click.
                listener?.onClickDone(clickCount = clickCount)
                clickCount = 0
            }
        }
    }

    /**
     * Drops a pending timer so onClickDone is not delivered; clickCount keeps its value.
     */
    fun onDestroy() {
        if (mHandler.hasMessages(MSG_WHAT)) {
            mHandler.removeMessages(MSG_WHAT)
        }
    }

    fun setClickListener(listener: ClickListener?) {
        this.listener = listener
    }

    constructor(context: Context?) : super(context) {
        setOnClickListener {
            clickCount++
            listener?.onClick()
            if (mHandler.hasMessages(MSG_WHAT)) {
                mHandler.removeMessages(MSG_WHAT)
            }
            // Each click re-arms the 300 ms window, so a burst ends only after 300 ms without
            // clicks.
            mHandler.sendEmptyMessageDelayed(MSG_WHAT, 300)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        setOnClickListener {
            clickCount++
            listener?.onClick()
            if (mHandler.hasMessages(MSG_WHAT)) {
                mHandler.removeMessages(MSG_WHAT)
            }
            mHandler.sendEmptyMessageDelayed(MSG_WHAT, 300)
        }
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setOnClickListener {
            clickCount++
            listener?.onClick()
            if (mHandler.hasMessages(MSG_WHAT)) {
                mHandler.removeMessages(MSG_WHAT)
            }
            mHandler.sendEmptyMessageDelayed(MSG_WHAT, 300)
        }
    }

}
