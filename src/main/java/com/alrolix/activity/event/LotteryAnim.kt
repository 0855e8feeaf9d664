/*
 * Plays a lottery draw as a dialog that auto-scrolls the prize pool list for a fixed time and then
 * shows a win or lose result. If the draw has no pool, no list or timer is set up, and the dialog
 * waits for the close button. When the timer finishes, or when the user closes the dialog,
 * `result()` shows `LotteryResult` and the dialog dismisses itself. The timer is cancelled on
 * dismiss, on cancel and on detach, so no tick or finish can run after the dialog is gone.
 */
package com.alrolix.activity.event

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alrolix.activity.event.adapter.LotteryAnimAdapter
import com.alrolix.baseutils.bean.LiveDetailsBean
import com.alrolix.baseutils.model.UserConfig
import com.alrolix.baseutils.model.UserDataHelper
import com.alrolix.dialog.BaseDialog
import com.alrolix.house.R
import com.alrolix.house.buycar.extension.debounceClick
import com.alrolix.pulltorefresh.MyRecyclerView

class LotteryAnim(
    private val mContext: Context,
    private val bean: LiveDetailsBean.LiveStream.LiveDraw
) : BaseDialog(mContext) {
    private var countDownTimer: CountDownTimer? = null
    /**
     * Total draw time in milliseconds.
     */
    private val LOTTERY_TIME = 5000L
    override fun getContentViewId(): Int = R.layout.dialog_lottery_anim

    override fun initView() {
        window?.run {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setBackgroundDrawable(null)
        }
    }

    override fun initListener(savedInstanceState: Bundle?) {
        bean.pool?.let {
            findViewById<MyRecyclerView>(R.id.recyclerView).adapter = LotteryAnimAdapter(it)
            countDown()
        }
    }

    override fun initData2(savedInstanceState: Bundle?) {
    }

    /**
     * Cancels any earlier timer first so two timers never scroll the list at once.
     */
    private fun countDown() {
        countDownTimer?.cancel()
        // Ticks every 50 ms for 5000 ms, about 100 ticks. Each tick scrolls 35 px, so the list
        // moves roughly 3500 px in all.
        countDownTimer = object : CountDownTimer(LOTTERY_TIME, 50){
            override fun onFinish() {
                result()
                cancelAndDismiss()
            }

            override fun onTick(millisUntilFinished: Long) {
                findViewById<MyRecyclerView>(R.id.recyclerView).smoothScrollBy(0, 35)
            }

        }
        countDownTimer?.start()
    }

    /**
     * The user wins only when logged in and their id equals the current winner's user id. When not
     * logged in, or when `curWinner` is null, the result is a loss.
     */
    private fun result() {
        var own = false
        if (UserConfig.isLogin()) {
            val curWinner = bean.curWinner
            own = TextUtils.equals(curWinner?.userId, UserDataHelper.getUserData().id)
        }
        LotteryResult(mContext, own).show()
    }

    /**
     * Stops the timer before dismissing so `onFinish` cannot show a second result.
     */
    override fun cancelAndDismiss() {
        countDownTimer?.cancel()
        super.cancelAndDismiss()
    }

    override fun initEvent(savedInstanceState: Bundle?) {
        findViewById<MyRecyclerView>(R.id.recyclerView).run {
            setVertical()
            // Swallow touches so the list only scrolls with the draw animation
            setOnTouchListener { v, event ->
                true
            }
        }

        // Consumes clicks on this view so they do nothing.
        findViewById<FrameLayout>(R.id.view_0).debounceClick { }
        // Closing early still shows the result, the same as when the timer finishes.
        findViewById<ImageView>(R.id.dialog_btn_close).debounceClick {
            result()
            cancelAndDismiss()
        }
        // The wrapper layout may be absent, hence the safe call. Tapping it acts as a tap on the
        // close button.
        findViewById<View>(R.id.dialog_btn_layout)?.debounceClick {
            findViewById<ImageView>(R.id.dialog_btn_close).performClick()
        }

        setOnDismissListener {
            countDownTimer?.cancel()
        }

        setOnCancelListener {
            countDownTimer?.cancel()
        }
        // Back presses and outside touches are blocked, so closing only happens through the close
        // button or the timer.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }
}
