/*
 * A RecyclerView that scrolls itself downward and ignores user dragging. start() cancels any
 * earlier timer, then waits one second and scrolls 35 pixels every 50 milliseconds on the main
 * thread until stop() disposes the subscription.
 */
package com.alrolix.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.alrolix.pulltorefresh.MyRecyclerView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class AutoScrollRecyclerView : MyRecyclerView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Returning true without calling super claims every touch, so RecyclerView's own dragging and
     * flinging never run.
     */
    override fun onTouchEvent(e: MotionEvent): Boolean {
        return true
    }

    private var mAutoTask: Disposable? = null

    fun start() {
        // Stopping first keeps repeated start() calls from stacking two timers.
        stop()
        mAutoTask = Observable.interval(1000, 50, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    smoothScrollBy(0, 35)
                }
    }

    fun stop() {
        if (mAutoTask != null && !mAutoTask!!.isDisposed) {
            mAutoTask!!.dispose()
            mAutoTask = null
        }
    }
}
