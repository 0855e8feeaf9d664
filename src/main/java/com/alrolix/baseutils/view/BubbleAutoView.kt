/*
 * Plays a repeating bubble animation driven by a Handler message loop that ticks every 500 ms.
 * Each tick takes the image index mCurrent, creates an ImageView child for it if none exists yet,
 * and runs an AnimatorSet that fades, shrinks and moves that child along a random curve built by
 * getBesselAnimator. Children are reused by index, and mCurrent cycles from 0 to maxCount - 1.
 * startAnim fills the default image list if it is empty and restarts the loop, and stopAnim ends
 * the ticks and hides the children. onDestroy, called on ON_DESTROY when the view is registered as
 * a lifecycle observer, clears everything and nulls the handler, so later startAnim calls no
 * longer animate.
 */
package com.alrolix.baseutils.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.alrolix.baseutils.R
import com.alrolix.baseutils.utils.ScreenUtil

/**
 * Description:自动播放动画
 */
class BubbleAutoView : FrameLayout, LifecycleObserver {
    private var WHAT_START = 0
    private var mCurrent = 0
    private val mIntervalTime: Long = 500
    private val riseDuration: Int = 3000
    private var maxCount = 2//设置图片后更新为图片数量
    private val maxScale: Float = 0.6f
    private val minScale: Float = 0.3f
    /**
     * Size in pixels of the area the bubble path covers, 30 dp wide and 150 dp tall, computed on
     * the first tick rather than at construction.
     */
    private val bubbleAnimWidth: Int by lazy {
        ScreenUtil.getPxByDp(30)
    }
    private val bubbleAnimHeight: Int by lazy {
        ScreenUtil.getPxByDp(150)
    }
    private val images: MutableList<Int> = ArrayList()
    private var mHandler: Handler? = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == WHAT_START) {//开始动画
                // The next tick is queued before any work, so the loop keeps running every 500 ms
                // whichever branch follows; only removeMessages stops it.
                sendEmptyMessageDelayed(WHAT_START, mIntervalTime)
                //最多展示maxCount张,且不超过图片数量
                if (mCurrent < maxCount && mCurrent < images.size) {
                    //如果缓存的view没那么多.就创建个新的去展示
                    if (mCurrent >= childCount) {
                        // Children are appended here in index order, so child i holds images[i]
                        // and is created invisible until its animation starts.
                        val newImage = ImageView(context)
                        newImage.visibility = INVISIBLE
                        newImage.setImageResource(images[mCurrent])
                        addView(newImage)
                    }
                    //取当前位置的子view
                    val imageView = getChildAt(mCurrent) as? ImageView
                    imageView?.let { mImg ->
                        //创建一个透明度动画
                        val alphaAnimator = ObjectAnimator.ofFloat(mImg, "alpha", 1f, 0.3f).apply {
                            duration = riseDuration.toLong()
                        }
                        //缩放动画
                        val scaleXAnimator =
                            ObjectAnimator.ofFloat(mImg, "scaleX", maxScale, minScale)
                                .apply {
                                    duration = riseDuration.toLong()
                                }
                        //缩放动画
                        val scaleYAnimator =
                            ObjectAnimator.ofFloat(mImg, "scaleY", maxScale, minScale)
                                .apply {
                                    duration = riseDuration.toLong()
                                }
                        //位置动画
                        val valueAnimator =
                            getBesselAnimator(
                                mImg,
                                bubbleAnimWidth,
                                bubbleAnimHeight
                            )
                        // The four animators run together for riseDuration, 3000 ms. With the
                        // eight default images, a child comes round again after 8 × 500 = 4000 ms,
                        // so its previous 3000 ms run has already ended.
                        val set = AnimatorSet().apply {
                            play(valueAnimator).with(alphaAnimator).with(scaleXAnimator)
                                .with(scaleYAnimator)//一起播放
                        }
                        set.addListener(object : Animator.AnimatorListener {
                            override fun onAnimationRepeat(animation: Animator?) {
                            }

                            // The child is hidden on both end and cancel, and the listener is
                            // dropped so the finished set no longer holds it.
                            override fun onAnimationEnd(animation: Animator?) {
                                mImg.visibility = INVISIBLE
                                animation?.removeAllListeners()
                            }

                            override fun onAnimationCancel(animation: Animator?) {
                                mImg.visibility = INVISIBLE
                                animation?.removeAllListeners()
                            }

                            override fun onAnimationStart(animation: Animator?) {
                                mImg.visibility = VISIBLE
                            }
                        })
                        set.start()
                    }
                    mCurrent++
                    //循环回到第一张
                    if (mCurrent >= maxCount) {
                        // With eight images, index 7 is followed by index 0 on the next tick.
                        mCurrent = 0
                    }
                }
            }
        }
    }

    /**
     * Builds a point animator from the bottom middle (w/2, h) to a random x at the top (x, 0),
     * passing two random control points to BesselEvaluator. Each frame's point is written to
     * translationX/Y, so the coordinates are offsets from the child's laid-out position. For w =
     * 100 and h = 500, control point 1 has x between 10 and 90 and y between 250 and 500.
     */
    private fun getBesselAnimator(
        imageView: ImageView,
        rankWidth: Int,
        rankHeight: Int
    ): ValueAnimator {
        //代表是个质点.也就是为什么可以使用估值器,因为当一个变量变化时.另一个值随之变化,
        val mStartPoint = floatArrayOf(((rankWidth / 2).toFloat()), rankHeight.toFloat())//起点在底部中间
        val mEndPoint =
            floatArrayOf(0f, 0f)//终点在顶部
        //计算贝塞尔曲线的两点
        val mControllerPoint1 = floatArrayOf(
            (rankWidth * Math.random() * 0.8).toFloat() + (rankWidth * 0.1).toFloat(),
            (rankHeight - rankHeight * Math.random() * 0.5).toFloat()
        )
        // Because Math.random() is in [0, 1), this y lies between 0 and h minus control point 1's
        // y, which is at most half the height from the top.
        val mControllerPoint2 = floatArrayOf(
            (rankWidth * Math.random()).toFloat(),
            ((mStartPoint[1] - mControllerPoint1[1]) * Math.random()).toFloat()
        )
        //终点x随机
        mEndPoint[0] = (rankWidth * Math.random()).toFloat()
        val mEvaluator = BesselEvaluator(mControllerPoint1, mControllerPoint2)
        val animator =
            ValueAnimator.ofObject(mEvaluator, mStartPoint, mEndPoint).setDuration(riseDuration.toLong())
        animator.addUpdateListener { animation->
            val point = animation.animatedValue as FloatArray
            imageView.translationX = point[0]
            imageView.translationY = point[1]
        }
        return animator
    }

    /**
     * Pending ticks are removed before the handler is nulled; afterwards startAnim and stopAnim
     * skip the handler calls.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        images.clear()
        mHandler?.removeCallbacksAndMessages(null)
        mHandler = null
        removeAllViews()
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    /**
     * Appends the eight default resources and sets maxCount to match. startAnim calls it only when
     * the list is empty, so the entries are not duplicated there.
     */
    fun setDefaultDrawableList() {
        images.add(R.mipmap.icon_live_like_1)
        images.add(R.mipmap.icon_live_like_2)
        images.add(R.mipmap.icon_live_like_3)
        images.add(R.mipmap.icon_live_like_4)
        images.add(R.mipmap.icon_live_like_5)
        images.add(R.mipmap.icon_live_like_6)
        images.add(R.mipmap.icon_live_like_7)
        images.add(R.mipmap.icon_live_like_8)
        maxCount = images.size
    }

    fun startAnim() {
        if (images.isEmpty()) {
            setDefaultDrawableList()
        }
        // Removing queued ticks first keeps repeated startAnim calls from running two loops in
        // parallel; the first tick runs at once.
        mHandler?.apply {
            removeMessages(WHAT_START)
            sendEmptyMessage(WHAT_START)
        }
    }

    /**
     * mCurrent is not reset here, so the next startAnim continues from the image after the last
     * one shown.
     */
    fun stopAnim() {
        mHandler?.removeMessages(WHAT_START)
        repeat(childCount) { index ->
            //真实初始化进来的.也就只有iv及其子类
            val iv= getChildAt(index)
            iv?.visibility= INVISIBLE
        }
    }
}
