package com.alrolix.baseutils.view.image;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that rolls sideways in an endless loop between start() and stop() (the agent search
 * waiting animation). Written by h8b from its callers (AgentListNew).
 */
public class RollImageView extends AppCompatImageView {
    private ValueAnimator animator;
    private float offset;

    public RollImageView(Context context) {
        this(context, null);
    }

    public RollImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        stop();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(3000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null || animator == null) {
            super.onDraw(canvas);
            return;
        }
        // Two copies side by side, shifted left by the progress, make the loop seamless.
        float shift = offset * getWidth();
        canvas.save();
        canvas.translate(-shift, 0);
        super.onDraw(canvas);
        canvas.translate(getWidth(), 0);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }
}
