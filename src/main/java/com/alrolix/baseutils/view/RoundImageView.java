/*
 * Clips the image to a rounded rectangle that covers the whole view. The clip is rebuilt on every
 * draw from the current size and radius, and setRadius triggers a redraw.
 */
package com.alrolix.baseutils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.alrolix.baseutils.utils.ScreenUtil;

/**
 * ImageView with rounded corners; the radius is in px (4dp by default).
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    /**
     * The default is 4dp converted to px; the float constructor or setRadius replaces it.
     */
    private float radius = ScreenUtil.getPxByDp(4);

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, float radius) {
        super(context);
        this.radius = radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        rect.set(0, 0, getWidth(), getHeight());
        // The same radius is used on both axes, so the corners are circular arcs, and a radius of
        // 0 leaves square corners.
        clip.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
