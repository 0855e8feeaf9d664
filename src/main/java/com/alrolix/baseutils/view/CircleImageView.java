/*
 * Draws the image clipped to the largest circle centred in the view. When a border width is set,
 * it then strokes a black ring over the edge. The clip path is rebuilt on every draw from the
 * current size, so it follows any resize.
 */
package com.alrolix.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView drawn inside a circle (avatars).
 */
public class CircleImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // The radius is half the shorter side, so a 200x100 view gets a circle of radius 50
        // centred at (100, 50).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(Color.BLACK);
            // A stroke is centred on its circle, so the radius is pulled in by half the width to
            // keep the ring inside; a shorter side of 100 with border 4 gives radius 48, and the
            // stroke runs from 46 to 50.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, (Math.min(getWidth(), getHeight()) - borderWidth) / 2f, borderPaint);
        }
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    /** Ring drawn around the circle, in px (0: none). */
    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) return;
        this.borderWidth = borderWidth;
        invalidate();
    }
}
