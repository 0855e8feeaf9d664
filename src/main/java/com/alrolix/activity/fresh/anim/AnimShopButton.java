/*
 * Draws a plus circle at the right edge and, while expand is above 0, a minus circle and the count
 * to its left, at a distance scaled by expand. expand runs from 0 (collapsed) to 1 (open):
 * setCount sets it directly, while the success callbacks animate it when the count crosses between
 * 0 and 1. Touches only report intents: onAddClick and onDelClick check the limits, then call the
 * listener's click or failed callback. The count moves only when the caller reports success.
 */
package com.alrolix.activity.fresh.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Cart stepper: a "+" circle, and once the count is above 0 a "-" circle and the count slide out
 * to its left. A tap asks the listener (onAddClick / onDelClick); the count changes only when the
 * caller reports success (onAddClickSuccess / onDelClickSuccess), or through setCount.
 */
public class AnimShopButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float diameter;
    private int count;
    /**
     * Upper limit for adds; at or above it, onAddClick reports COUNT_MAX and the plus circle turns
     * grey.
     */
    private int maxCount = Integer.MAX_VALUE;
    private float expand;
    private ValueAnimator expandAnimator;
    private IOnAddDelListener listener;

    public AnimShopButton(Context context) {
        this(context, null);
    }

    public AnimShopButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 24dp in pixels. The view is three diameters wide (minus, count, plus) and one diameter
        // tall, plus padding.
        diameter = 24 * getResources().getDisplayMetrics().density;
    }

    public AnimShopButton setCount(int count) {
        // Negative counts clamp to 0. A running slide is cancelled and expand is set directly, so
        // no animation plays.
        this.count = Math.max(count, 0);
        if (expandAnimator != null) expandAnimator.cancel();
        expand = this.count > 0 ? 1f : 0f;
        invalidate();
        return this;
    }

    public int getCount() {
        return count;
    }

    public AnimShopButton setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public AnimShopButton setOnAddDelListener(IOnAddDelListener listener) {
        this.listener = listener;
        return this;
    }

    public void onAddClick() {
        if (listener == null) return;
        if (count >= maxCount) listener.onAddFailed(count, IOnAddDelListener.FailType.COUNT_MAX);
        else listener.onAddClick();
    }

    public void onDelClick() {
        if (listener == null) return;
        if (count <= 0) listener.onDelFaild(count, IOnAddDelListener.FailType.COUNT_MIN);
        else listener.onDelClick();
    }

    public void onAddClickSuccess() {
        count++;
        // Only the step from 0 to 1 opens the minus side; larger counts just redraw.
        if (count == 1) animateExpand(1f);
        invalidate();
        if (listener != null) listener.onAddSuccess(count);
    }

    public void onDelClickSuccess() {
        if (count > 0) count--;
        if (count == 0) animateExpand(0f);
        invalidate();
        if (listener != null) listener.onDelSuccess(count);
    }

    private void animateExpand(float to) {
        if (expandAnimator != null) expandAnimator.cancel();
        // Starts from the current expand, so a slide reversed midway continues from where it was,
        // e.g. from 0.4 back to 0.
        ValueAnimator animator = ValueAnimator.ofFloat(expand, to).setDuration(300);
        expandAnimator = animator;
        animator.addUpdateListener(a -> {
            expand = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(
                resolveSize((int) (diameter * 3) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /** A tap on the "+" (or an accessibility click) adds one. */
    @Override
    public boolean performClick() {
        super.performClick();
        onAddClick();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // This is the left edge of the plus circle. A tap at or right of it adds, a tap at
            // least one diameter further left (the minus circle) deletes, and a tap on the count
            // area in between is ignored.
            float addLeft = getWidth() - getPaddingRight() - diameter;
            if (event.getX() >= addLeft) performClick();
            else if (count > 0 && event.getX() <= addLeft - diameter) onDelClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = diameter / 2;
        float cy = getPaddingTop() + r;
        float addCx = getWidth() - getPaddingRight() - r;
        float bar = r / 2;
        paint.setStrokeWidth(diameter / 12);
        if (expand > 0) {
            // At expand 1 the minus circle sits two diameters left of the plus; e.g. a 72px
            // diameter places it 144px to the left, and at 0.5 it is 72px to the left.
            float delCx = addCx - 2 * diameter * expand;
            paint.setAlpha(255);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#999999"));
            // The radius is reduced by the stroke width so the centred outline stays inside r.
            canvas.drawCircle(delCx, cy, r - paint.getStrokeWidth(), paint);
            canvas.drawLine(delCx - bar, cy, delCx + bar, cy, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#333333"));
            paint.setTextSize(diameter * 0.6f);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setAlpha((int) (255 * expand));
            // Centres the text vertically on cy: ascent is negative, so subtracting half of
            // descent plus ascent moves the baseline down to the middle.
            canvas.drawText(String.valueOf(count), (delCx + addCx) / 2, cy - (paint.descent() + paint.ascent()) / 2, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor(count >= maxCount ? "#CCCCCC" : "#36B35C"));
        canvas.drawCircle(addCx, cy, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(addCx - bar, cy, addCx + bar, cy, paint);
        canvas.drawLine(addCx, cy - bar, addCx, cy + bar, paint);
    }
}
