/*
 * Draws one filled bar, as wide as the padded width divided by count, whose left edge follows
 * currentPage plus positionOffset. The pager's scroll callbacks must be forwarded by hand.
 * Positions are reduced modulo count, so a looping pager's large positions map back onto the
 * pages. With fades on, each scroll restores full alpha and the idle state hides the bar.
 */
package com.alrolix.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Underline under the current banner page: the page count and position are fed by hand
 * (setViewPager(count, current) and the pager's scroll events). With fades on it fades out after
 * the pager settles.
 */
public class UnderlinePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count, currentPage;
    private float positionOffset;
    private boolean fades;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF9800);
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        // Without this, a bar that had faded would stay invisible after fading is turned off.
        if (!fades) paint.setAlpha(0xFF);
        invalidate();
    }

    public void setSelectedColor(int color) {
        // setColor also sets alpha from the colour, so it replaces any faded alpha.
        paint.setColor(color);
        invalidate();
    }

    public void setViewPager(int count, int currentItem) {
        this.count = count;
        // Count 4 with item 9 gives page 1; a negative item leaves a negative remainder.
        currentPage = count > 0 ? currentItem % count : 0;
        invalidate();
    }

    public void onPageScrolled(int position, float offset, int offsetPixels) {
        currentPage = count > 0 ? position % count : 0;
        positionOffset = offset;
        if (fades) paint.setAlpha(0xFF);
        invalidate();
    }

    public void onPageSelected(int position) {
        // With no pages the old page is kept, but the offset still resets.
        if (count > 0) currentPage = position % count;
        positionOffset = 0;
        invalidate();
    }

    public void onPageScrollStateChanged(int state) {
        // 0 is the idle scroll state, when the pager has settled.
        if (fades && state == 0) {
            paint.setAlpha(0);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing with no pages.
        if (count == 0) return;
        float page = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        // Width 400, no padding and count 4 give page 100; page 1 with offset 0.5 puts the bar at
        // 150..250.
        float left = getPaddingLeft() + page * (currentPage + positionOffset);
        canvas.drawRect(left, getPaddingTop(), left + page, getHeight() - getPaddingBottom(), paint);
    }
}
