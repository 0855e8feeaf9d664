/*
 * Makes a ScrollView stretch a header view when the user drags down while the content is at the
 * top, then eases it back on release. Both onInterceptTouchEvent and onTouchEvent track one active
 * pointer. They turn its vertical movement into a header scale between 1 and the screen-to-header
 * height ratio, and write that scale into the header's layout height. onLayout records the
 * header's rest height once, and ZoomBackRunnable reposts itself each frame to ease the height
 * back to that rest height. setHeaderContainer must be called before layout and touch, and init
 * needs an Activity context.
 */
package com.alrolix.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrolix.baseutils.utils.ObservableScrollView;

public class PullZoomScrollView extends ObservableScrollView {
    protected ViewGroup mHeaderContainer;//头部容器，可以添加任意布局
    /**
     * -1 means no finger is tracked; reset puts it back to -1.
     */
    int mActivePointerId = -1;//触控点id
    /**
     * -1 is a sentinel: the next move event seeds it from the finger's current Y before any delta
     * is computed.
     */
    float mLastMotionY = -1.0F;//触摸点的Y坐标
    /**
     * Header scale after the last move, as header bottom over rest height; the damping formula
     * starts from it.
     */
    float mLastScale = -1.0f;
    /**
     * Recomputed on every down as screen height divided by header rest height.
     */
    float mMaxScale = -1.0f;//Header最大放大倍数
    private int mScreenHeight;//屏幕高
    /**
     * Rest height captured once in onLayout; every scale is relative to it, and it stays 0 until
     * the header has been laid out.
     */
    private int mHeaderHeight;//Header高度
    private ZoomBackRunnable mZoomBackAnimation;
    private Interpolator interpolator;
    private static final Interpolator sInterpolator = new Interpolator() {
        //回弹补间动画的插值器
        @Override
        public float getInterpolation(float t) {
            // Quintic ease-out 1 + (t - 1)^5 maps 0 to 0 and 1 to 1 and flattens near the end,
            // e.g. t = 0.5 gives 1 - 0.03125 = 0.96875.
            float f = t - 1.0f;
            return f * f * f * f * f + 1.0f;
        }
    };

    //弹回补间动画的插值器
    private Interpolator createDefaultInterpolator() {
        return sInterpolator;
    }

    /**
     * Shrink-back animation driven by the view's message queue: it has no timer and advances only
     * when run is posted again.
     */
    private class ZoomBackRunnable implements Runnable {
        private float mScale;
        private long mStartTime;
        private long mDuration;
        /**
         * Starts true so a down event before any release has nothing to abort.
         */
        private boolean mIsFinished = true;

        /***
         * 强制结束执行
         */
        public void abortAnimation() {
            // Only sets the flag; an already posted run sees it and snaps the header to rest
            // height.
            mIsFinished = true;
        }

        /***
         * 执行是否结束
         * @return
         */
        public boolean isFinished() {
            return this.mIsFinished;
        }

        public void run() {

            if (mHeaderContainer == null) return;

            // A scale at or below 1 means the header isn't stretched, so it is set to rest height
            // and no further frames are posted.
            if (mIsFinished || mScale <= 1.0f) {
                ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
                layoutParams.height = mHeaderHeight;
                mHeaderContainer.setLayoutParams(layoutParams);
                this.mIsFinished = true;
                return;
            }
            //进度计算
            float progress = (float) (System.currentTimeMillis() - this.mStartTime) / (float) this.mDuration;
            ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
            if (progress > 1.0f) {
                layoutParams.height = mHeaderHeight;
                mHeaderContainer.setLayoutParams(layoutParams);
                this.mIsFinished = true;
                return;
            } else {
                //根据动画进度算出Header的高度值
                float interpolatedTime = this.mScale - (this.mScale - 1.0f) * interpolator.getInterpolation(progress);
                layoutParams.height = ((int) (mHeaderHeight * interpolatedTime));
                mHeaderContainer.setLayoutParams(layoutParams);
                // Reposting schedules the next frame; without it the header would stay at this
                // height.
                PullZoomScrollView.this.post(this);
                return;
            }
        }

        /***
         * 动画开始
         * @param duration
         */
        public void startAnimation(long duration) {
            if (mHeaderContainer == null) return;
            this.mStartTime = System.currentTimeMillis();
            this.mDuration = duration;
            //拿到Header缩放比例值
            this.mScale = ((float) mHeaderContainer.getHeight() / mHeaderHeight);
            this.mIsFinished = false;
            //把动画runnable扔到MessageQueue里面执行
            PullZoomScrollView.this.post(this);
        }
    }

    public PullZoomScrollView(@NonNull Context context) {
        this(context, null);
    }

    public PullZoomScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullZoomScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs on every up or cancel; if the header isn't stretched, the first run just restores rest
     * height.
     */
    private void endScraling() {
        //设置停止动画时的参数
        int localBottom = mHeaderContainer.getBottom();
        mZoomBackAnimation.startAnimation(500);
    }

    private void init() {

        mHeaderHeight = 0;

        interpolator = createDefaultInterpolator();
        mZoomBackAnimation = new ZoomBackRunnable();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mScreenHeight = displayMetrics.heightPixels;
    }

    /***
     * 复位
     */
    private void reset() {
        // Restores the -1 sentinels so the next gesture starts from a down or reseeds
        // mLastMotionY.
        mActivePointerId = -1;
        this.mLastMotionY = -1f;
        this.mMaxScale = -1f;
        this.mLastScale = -1f;
    }

    /** When the tracked finger lifts while another stays, tracking moves to the other one. */
    private void onSecondaryPointerUp(MotionEvent ev) {
        int upIndex = ev.getActionIndex();
        if (ev.getPointerId(upIndex) == mActivePointerId) {
            int newIndex = upIndex == 0 ? 1 : 0;
            mLastMotionY = ev.getY(newIndex);
            mActivePointerId = ev.getPointerId(newIndex);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Keeps the same gesture state as onTouchEvent so zooming can begin before the ScrollView
        // takes the stream; whether to intercept is still decided by the superclass.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(ev);
                try {
                    // Re-reads Y for the tracked pointer so the next delta doesn't jump; if the
                    // lookup throws IllegalArgumentException the old Y is kept.
                    mLastMotionY = ev.getY(ev.findPointerIndex(mActivePointerId));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any shrink-back in progress.
                if (!mZoomBackAnimation.isFinished()) {
                    mZoomBackAnimation.abortAnimation();
                }
                mLastMotionY = ev.getY();
                mActivePointerId = ev.getPointerId(0);
                // Float division: a 1920 px screen and a 600 px header give a maximum scale of
                // 3.2. The header must be laid out first so that its height is above zero.
                mMaxScale = (float) mScreenHeight / mHeaderHeight;
                // The starting scale comes from the header's current bottom edge, e.g. 900 / 600 =
                // 1.5.
                mLastScale = (float) mHeaderContainer.getBottom() / mHeaderHeight;
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                reset();
                endScraling();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // Once the content has scrolled, zoom state is dropped and the event goes to
                // normal scrolling.
                if (getScrollY() > 0) {
                    reset();
                    return super.onInterceptTouchEvent(ev);//若未滚动至顶部，则继续交给父类处理事件
                }
                int pointerIndex = ev.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                if (mLastMotionY == -1f) {
                    mLastMotionY = ev.getY(pointerIndex);
                }

                // Zooms only while the header's bottom edge is at least its rest height.
                if (mHeaderContainer.getBottom() >= mHeaderHeight) {
                    ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
                    //缩放变化量减半，产生阻尼效果
                    float scale = ((ev.getY(pointerIndex) - mLastMotionY + mHeaderContainer.getBottom()) / mHeaderHeight - mLastScale) / 2.0f + mLastScale;
                    // Dragging up with no stretch left pins the header at rest height.
                    if (mLastScale <= 1.0f && scale < mLastScale) {
                        layoutParams.height = mHeaderHeight;
                        mHeaderContainer.setLayoutParams(layoutParams);
                    }
                    // Clamped to the range 1 to mMaxScale; the new height is applied only while it
                    // stays below the screen height.
                    mLastScale = Math.min(Math.max(scale, 1.0f), mMaxScale);
                    layoutParams.height = (int) (mHeaderHeight * mLastScale);
                    if (layoutParams.height < mScreenHeight) {
                        mHeaderContainer.setLayoutParams(layoutParams);
                    }
                    mLastMotionY = ev.getY(pointerIndex);
                }
                // Also updated when no zoom happened, so the next delta starts from here.
                mLastMotionY = ev.getY(pointerIndex);
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new finger takes over tracking, with its own Y as the baseline.
                int index = ev.getActionIndex();
                mLastMotionY = ev.getY(index);
                mActivePointerId = ev.getPointerId(index);
            }
            break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Takes the measured height only while no rest height is set, so zoomed layouts later
        // don't overwrite the baseline.
        if (mHeaderContainer != null && mHeaderHeight <= 0) {
            mHeaderHeight = mHeaderContainer.getMeasuredHeight();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(event);
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                try {
                    // Re-bases Y on the pointer already tracked without switching to the new
                    // finger; a failed lookup is printed and the old Y kept.
                    mLastMotionY = event.getY(event.findPointerIndex(mActivePointerId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_DOWN: {

                if (!mZoomBackAnimation.mIsFinished) {
                    mZoomBackAnimation.abortAnimation();
                }
                mLastMotionY = event.getY();
                mActivePointerId = event.getPointerId(0);
                mMaxScale = ((float) mScreenHeight / mHeaderHeight);
                mLastScale = ((float) mHeaderContainer.getBottom() / mHeaderHeight);
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                reset();
                endScraling();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if (getScrollY() > 0) {
                    reset();
                    return super.onTouchEvent(event);//若未滚动至顶部，则继续交给父类处理事件
                }
                int pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                if (mLastMotionY == -1f) {
                    mLastMotionY = event.getY(pointerIndex);
                }
                if (mHeaderContainer.getBottom() >= mHeaderHeight) {
                    ViewGroup.LayoutParams layoutParams = mHeaderContainer.getLayoutParams();
                    //缩放变化量减半，产生阻尼效果
                    float scale = ((event.getY(pointerIndex) - mLastMotionY + mHeaderContainer.getBottom()) / mHeaderHeight - mLastScale) / 2.0f + mLastScale;
                    if (mLastScale <= 1.0f && scale < mLastScale) {
                        layoutParams.height = mHeaderHeight;
                        mHeaderContainer.setLayoutParams(layoutParams);
                        // Pushing up past rest height hands the event to the ScrollView so the
                        // content scrolls normally.
                        return super.onTouchEvent(event);
                    }
                    mLastScale = Math.min(Math.max(scale, 1.0f), mMaxScale);
                    layoutParams.height = (int) (mHeaderHeight * mLastScale);
                    if (layoutParams.height < mScreenHeight) {
                        mHeaderContainer.setLayoutParams(layoutParams);
                    }
                    mLastMotionY = event.getY(pointerIndex);
                    // Consuming the move keeps the ScrollView from scrolling while the header is
                    // stretched.
                    return true;
                }
                mLastMotionY = event.getY(pointerIndex);
            }
            break;
        }
        // An exception from the ScrollView's own handling is swallowed and reported as unhandled.
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Must be set before the first layout, which reads its rest height, and before any touch,
     * since down events read its bottom.
     */
    public void setHeaderContainer(ViewGroup headerContainer) {
        mHeaderContainer = headerContainer;
    }
}
