/*
 * Shows queued socket events one at a time as small text tips. Two stacked TextViews take turns:
 * on each timer tick the tip on screen fades out upward while the next queued event fades in from
 * below in the other view. addData appends to the queue and starts a single CountDownTimer that
 * ticks every 5750 ms for up to seven days. The front of the queue is the tip currently on screen,
 * and it is removed only when a later tick begins hiding it. onDestroy runs as a lifecycle
 * observer callback and cancels the animations and the timer.
 */
package com.alrolix.view

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.baseutils.BaseApplication
import com.alrolix.baseutils.bean.SocketEventBean
import com.alrolix.baseutils.utils.ScreenUtil
import com.nineoldandroids.animation.Animator
import com.nineoldandroids.animation.AnimatorSet
import com.nineoldandroids.animation.ObjectAnimator
import com.nzme.uikit.R

/**
 * socket事件传递提示
 */
class LiveEventTipsView : FrameLayout, LifecycleObserver {

    /**
     * The event queue. waits[0] is the tip currently shown, or the next one to show if no tip is
     * visible.
     */
    private val waits: ArrayList<SocketEventBean> = arrayListOf()
    private var anim_add: AnimatorSet? = null
    private var anim_remove: AnimatorSet? = null
    /**
     * The tick period. The entry animation takes 750 ms, which leaves each tip about 5000 ms fully
     * shown before the next tick starts its exit.
     */
    private val view_times: Long = 5750
    /**
     * Tips enter from 30dp below their rest position and leave toward 30dp above it.
     */
    private val translation_offset = ScreenUtil.getPxByDp(30).toFloat()

    private val tv_one: TextView = TextView(context)
    private val tv_two: TextView = TextView(context)
    /**
     * A single params object is shared by both TextViews: 30dp high, wrap-content width, centered
     * vertically. The two views therefore sit on top of each other.
     */
    private val tv_params: ViewGroup.LayoutParams

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // This must be assigned before the initTextView calls below, because initTextView applies
        // it to each TextView.
        tv_params = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ScreenUtil.getPxByDp(30)
        ).apply { gravity = Gravity.CENTER_VERTICAL }

        initTextView(tv_one)
        initTextView(tv_two)
    }

    /**
     * Fades the view in and slides it up to rest over 750 ms. It is made VISIBLE at animation
     * start, so the next tick treats it as the tip on screen. It is kept in anim_add so that tick
     * can cancel it.
     */
    private fun addAnim(tv: TextView) {
        anim_add = AnimatorSet()
        val animator1 = ObjectAnimator.ofFloat(tv, "alpha", 0f, 1f)
        val animator2 = ObjectAnimator.ofFloat(tv, "translationY", translation_offset, 0f)
        anim_add?.apply {
            duration = 750
            playTogether(animator1, animator2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    tv.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    /**
     * Fades the view out and slides it up over 750 ms. It ends INVISIBLE whether the animation
     * finishes or is cancelled, so a hidden tip is never counted as showing.
     */
    private fun removeAnim(tv: TextView) {
        anim_remove = AnimatorSet()
        val animator1 = ObjectAnimator.ofFloat(tv, "alpha", 1f, 0f)
        val animator2 = ObjectAnimator.ofFloat(tv, "translationY", 0f, -translation_offset)
        anim_remove?.apply {
            duration = 750
            playTogether(animator1, animator2)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    tv.visibility = View.INVISIBLE
                }

                override fun onAnimationCancel(animation: Animator?) {
                    tv.visibility = View.INVISIBLE
                }

                override fun onAnimationStart(animation: Animator?) {
                }
            })
            start()
        }
    }

    private fun setData(tv: TextView, bean: SocketEventBean) {
        tv.text = bean.value
        // Only the follow-broadcaster event gets a left icon. Any other key passes 0, which clears
        // an icon left over from an earlier tip in the same view.
        tv.setCompoundDrawablesWithIntrinsicBounds(
            if (TextUtils.equals(
                    bean.key,
                    "live_follow_broadcaster"
                )
            )
                R.mipmap.icon_live_event_tips_follow else 0, 0, 0, 0
        )
    }

    fun addData(bean: SocketEventBean) {
        waits.add(bean)
        initCountDownTimer()
    }

    private var countDownTimer: CountDownTimer? = null
    fun initCountDownTimer() {
        // The timer is created once. Later addData calls only enqueue and rely on the ticks that
        // are already running.
        if (countDownTimer != null)
            return

        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(7 * 24 * 60 * 60 * 1000L, view_times) {
            override fun onFinish() {

            }

            // Example: queue [A]. With neither view visible, tv_one shows A and A stays queued. If
            // B arrives, the next tick removes A, hides tv_one and shows B in tv_two. The tick
            // after that removes B, hides tv_two and returns because the queue is empty.
            override fun onTick(millisUntilFinished: Long) {
                anim_add?.cancel()
                anim_remove?.cancel()
                val listWork = if (waits.isEmpty()) {
                    tv_one
                } else {
                    if (tv_one.visibility == View.VISIBLE || tv_two.visibility == View.VISIBLE) {
                        // The front item is dropped only now, because it is the tip being hidden.
                        waits.removeAt(0)

                        if (tv_one.visibility == View.VISIBLE) {
                            removeAnim(tv_one)
                            tv_two
                        } else {
                            removeAnim(tv_two)
                            tv_one
                        }
                    } else {
                        tv_one
                    }
                }

                // Once the queue is empty, nothing new is shown, and the tip just removed fades
                // out.
                if (waits.isEmpty())
                    return

                // The new tip stays at the front of the queue until a later tick hides it.
                val item = waits[0]
                setData(listWork, item)
                addAnim(listWork)
            }
        }
        countDownTimer?.start()
    }

    fun initTextView(tv: TextView) {
        val padding_10 = ScreenUtil.getPxByDp(10)
        tv.textSize = 12f
        tv.maxLines = 1
        tv.ellipsize = TextUtils.TruncateAt.END
        tv.setTextColor(BaseApplication.getResColor(R.color.colorWhite))
        tv.compoundDrawablePadding = ScreenUtil.getPxByDp(7.5f)
        // Both views start GONE, so the first tick finds nothing visible and uses tv_one.
        tv.visibility = View.GONE
        tv.gravity = Gravity.CENTER_VERTICAL
        tv.setPadding(padding_10, 0, padding_10, 0)
        tv.layoutParams = tv_params
        tv.setBackgroundResource(R.drawable.drawable_live_event_tips)
        addView(tv)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        anim_add?.cancel()
        anim_remove?.cancel()
        countDownTimer?.cancel()
    }
}
