/*
 * Draws a page-indicator bar one page-slot wide, placed under the current page and moved by scroll
 * callbacks. The owner sets the page count and start page with setViewPager, then forwards pager
 * events to onPageScrolled, onPageSelected and onPageScrollStateChanged, or calls the one-argument
 * onPageScrolled to animate the bar to a page. mCurrentPage and mPositionOffset are the state
 * these calls share with onDraw. When fading is on, mFadeRunnable lowers the bar's alpha step by
 * step once scrolling stops, and movement restores full alpha.
 */
package com.alrolix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.ViewConfigurationCompat;

import com.nineoldandroids.animation.ValueAnimator;
import com.nzme.uikit.R;

public class UnderlinePageIndicatorAnim extends View{
    /**
     * Delay between fade steps in milliseconds; setFadeLength also divides by it.
     */
    private static final int FADE_FRAME_MS = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Draws the part of the bar that runs past the last slot, wrapped to the left edge.
     */
    private final Paint mPaint_left = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint_right = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Page count; while it is 0, onDraw draws nothing.
     */
    private int size =0;
    private int mCurrentPage;
    private float mPositionOffset;
    private int mScrollState;
    private int mFadeDelay;
    private int mFadeLength;
    private boolean mFades;
    /**
     * Alpha removed at each fade step, derived in setFadeLength.
     */
    private int mFadeBy;
    private int mTouchSlop;


    public UnderlinePageIndicatorAnim(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicatorAnim(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.vpiUnderlinePageIndicatorStyle);
    }

    public UnderlinePageIndicatorAnim(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Skips resource and attribute loading in the layout editor.
        if (isInEditMode()) return;

        final Resources res = getResources();
        final boolean defaultFades = res.getBoolean(R.bool.default_underline_indicator_fades);
        final int defaultFadeDelay = res.getInteger(R.integer.default_underline_indicator_fade_delay);
        final int defaultFadeLength = res.getInteger(R.integer.default_underline_indicator_fade_length);
        final int defaultSelectedColor = res.getColor(R.color.default_underline_indicator_selected_color);
        final TypedArray a = context.obtainStyledAttributes(attrs, com.alrolix.house.R.styleable.UnderlinePageIndicator, defStyle, 0);
        // setFades posts mFadeRunnable instead of running it, so the first step runs after
        // setFadeLength below has set mFadeBy.
        setFades(a.getBoolean(com.alrolix.house.R.styleable.UnderlinePageIndicator_fades, defaultFades));
        setSelectedColor(a.getColor(com.alrolix.house.R.styleable.UnderlinePageIndicator_selectedColor, defaultSelectedColor));
        setFadeDelay(a.getInteger(com.alrolix.house.R.styleable.UnderlinePageIndicator_fadeDelay, defaultFadeDelay));
        setFadeLength(a.getInteger(com.alrolix.house.R.styleable.UnderlinePageIndicator_fadeLength, defaultFadeLength));
        Drawable background = a.getDrawable(com.alrolix.house.R.styleable.UnderlinePageIndicator_android_background);
        if (background != null) setBackgroundDrawable(background);
        a.recycle();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
    }

    public int getCurrentPage() {
        return mCurrentPage;
    }

    public int getFadeDelay() {
        return mFadeDelay;
    }

    public int getFadeLength() {
        return mFadeLength;
    }

    public boolean getFades() {
        return mFades;
    }

    public int getSelectedColor() {
        return mPaint.getColor();
    }
    public void notifyDataSetChanged(){
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (size == 0) {
            return;
        }

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        // Each page gets an equal slot. With width 300, no padding and size 3, pageWidth is 100,
        // and page 1 at offset 0.5 gives a bar from 150 to 250.
        final float pageWidth = (getWidth() - paddingLeft - paddingRight) / (1.0f * size);
        final float left = paddingLeft + pageWidth * (mCurrentPage + mPositionOffset);
        final float right = left + pageWidth;
        final float top = paddingTop;
        final float bottom = getHeight() - paddingBottom;
        canvas.drawRect(left,top,right,bottom, mPaint);
        // right - pageWidth*size is above zero only when the bar passes the last slot. For
        // example, page 2 at offset 0.5 gives right 350, so a 50-pixel piece is drawn from the
        // left edge.
        canvas.drawRect(0,top,right-pageWidth*(size),bottom, mPaint_left);
    }

    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    /**
     * positionOffsetPixels above 0 means the pages are moving, which cancels a pending fade and
     * restores full alpha. At rest and not dragging (state 1), a fade is scheduled after
     * mFadeDelay.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPage = position;
        mPositionOffset = positionOffset;

        if (mFades) {
            if (positionOffsetPixels > 0) {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
                mPaint_left.setAlpha(0xFF);
                mPaint_right.setAlpha(0xFF);
            } else if (mScrollState != 1) { // 1: dragging
                postDelayed(mFadeRunnable, mFadeDelay);
            }
        }
        invalidate();
    }

    public void onPageSelected(int position) {
        // Acts only when the pager is idle (state 0). It resets the offset, then runs one fade
        // step at once.
        if (mScrollState == 0) { // 0: idle
            mCurrentPage = position;
            mPositionOffset = 0;
            invalidate();
            mFadeRunnable.run();
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast requires that state came from onSaveInstanceState below; only the current page
        // is restored.
        SavedState savedState = (SavedState)state;
        super.onRestoreInstanceState(savedState.getSuperState());
        mCurrentPage = savedState.currentPage;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentPage = mCurrentPage;
        return savedState;
    }



    public void setFadeDelay(int fadeDelay) {
        mFadeDelay = fadeDelay;
    }

    public void setFadeLength(int fadeLength) {
        mFadeLength = fadeLength;
        // Integer arithmetic throughout: fadeLength 400 gives 400 / 30 = 13 and 255 / 13 = 19
        // alpha per step, so the bar fades out in 14 steps of 30 ms. fadeLength must be at least
        // FADE_FRAME_MS, since that quotient becomes the divisor.
        mFadeBy = 0xFF / (mFadeLength / FADE_FRAME_MS);
    }

    public void setFades(boolean fades) {
        // Turning fading on starts the fade loop. Turning it off stops the loop and restores full
        // alpha on all three paints.
        if (fades != mFades) {
            mFades = fades;
            if (fades) {
                post(mFadeRunnable);
            }else {
                removeCallbacks(mFadeRunnable);
                mPaint.setAlpha(0xFF);
                mPaint_left.setAlpha(0xFF);
                mPaint_right.setAlpha(0xFF);
                invalidate();
            }
        }
    }

    public void setSelectedColor(int selectedColor) {
        mPaint.setColor(selectedColor);
        mPaint_left.setColor(selectedColor);
        mPaint_right.setColor(selectedColor);
        invalidate();
    }

    /**
     * viewPager is the page count. The nested post delays the fade start by one more pass of the
     * message queue.
     */
    public void setViewPager(int viewPager,int currentItem) {
        this.size=viewPager;
        this.mCurrentPage = currentItem;
        invalidate();
        post(new Runnable() {
            @Override
            public void run() {
                if (mFades) {
                    post(mFadeRunnable);
                }
            }
        });
    }

    /**
     * Each run lowers mPaint's alpha by mFadeBy, clamped at 0, and reposts itself every
     * FADE_FRAME_MS until alpha reaches 0. It stops at once when fading is off.
     */
    private final Runnable mFadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mFades) return;
            final int alpha = Math.max(mPaint.getAlpha() - mFadeBy, 0);
            mPaint.setAlpha(alpha);
            invalidate();
            if (alpha > 0) {
                postDelayed(this, FADE_FRAME_MS);
            }
        }
    };

    /**
     * Parcels the current page after the superclass state; writeToParcel and the Parcel
     * constructor must keep the same order.
     */
    static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
    private ValueAnimator animator;
    /**
     * Animates the bar's left edge from the current page's slot to position over 200 ms,
     * cancelling any running animation first. Each frame turns the pixel value back into an offset
     * from position: with pageWidth 100 and no padding, moving from page 0 to 2, the value 100
     * gives offset (100 - 200) / 100 = -1, drawn at left 100. The rounded value is passed as
     * positionOffsetPixels, so a frame at 0 schedules a fade and any frame above 0 cancels it.
     */
    public void onPageScrolled(final int position) {

        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final float pageWidth = (getWidth() - paddingLeft - paddingRight) / (1.0f * size);

        final float startLeft = paddingLeft+pageWidth*mCurrentPage;
        final float endLeft = paddingLeft+pageWidth*position;
        if (animator != null) {
            animator.cancel();
        }
        animator = new ValueAnimator();
        animator = ValueAnimator.ofFloat(startLeft,endLeft);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float)animation.getAnimatedValue();
                int value = Math.round(f);
                UnderlinePageIndicatorAnim.this.onPageScrolled(position,(value-paddingLeft-pageWidth*position)/pageWidth,value);
            }
        });
        animator.setDuration(200);
        animator.start();
    }



}
