/*
 * Pinch zoom through a ScaleGestureDetector, which receives every touch once enable() has been
 * called. Each scale step switches the image to MATRIX scaling and scales its current matrix about
 * the fingers' focus point.
 */
package com.alrolix.photo;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that zooms with two fingers (between its fitted size and four times that) once
 * enable() is called.
 */
public class PhotoView extends AppCompatImageView {

    private boolean enabled;
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public PhotoView(Context context) {
        super(context);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The total zoom is kept in scale and clamped to 1..4; at 2 with a factor of 3 it
                // becomes 4, so the matrix is scaled by 2.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                setScaleType(ScaleType.MATRIX);
                Matrix m = new Matrix(getImageMatrix());
                m.postScale(next / scale, next / scale, d.getFocusX(), d.getFocusY());
                scale = next;
                setImageMatrix(m);
                return true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) return super.onTouchEvent(event);
        detector.onTouchEvent(event);
        // super.onTouchEvent is skipped, so the image's own click handling does not run while zoom
        // is enabled.
        return true;
    }
}
