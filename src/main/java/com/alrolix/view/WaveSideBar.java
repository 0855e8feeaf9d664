/*
 * Draws a column of 27 index labels, A to Z then "#", in equal-height rows. Touch and drag pick
 * the row under the finger, highlight it and report its label to the listener. Lifting or
 * cancelling the touch clears the highlight.
 */
package com.alrolix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z index bar at the side of a list: touching or dragging over a letter reports it.
 */
public class WaveSideBar extends View {
    public interface OnSelectIndexItemListener {
        void onSelectIndexItem(String index);
    }

    private static final String[] INDEXES = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectIndexItemListener listener;
    /**
     * -1 means no row is highlighted.
     */
    private int current = -1;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(0xFF666666);
        paint.setTextSize(11 * getResources().getDisplayMetrics().density);
    }

    public void setOnSelectIndexItemListener(OnSelectIndexItemListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label gets 1/27 of the height, and its baseline sits three quarters of the way down
        // its row.
        float h = getHeight() / (float) INDEXES.length;
        for (int i = 0; i < INDEXES.length; i++) {
            paint.setColor(i == current ? 0xFF2F80ED : 0xFF666666);
            canvas.drawText(INDEXES[i], getWidth() / 2f, h * i + h * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, with a height of 540 and y = 100, the index is 100 / 540 × 27 = 5, which is
        // "F".
        int index = (int) (event.getY() / getHeight() * INDEXES.length);
        // A finger dragged above or below the bar is clamped to "A" or "#".
        index = Math.max(0, Math.min(INDEXES.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of row notifies the listener, so dragging within one letter
                // reports it once.
                if (index != current) {
                    current = index;
                    invalidate();
                    if (listener != null) listener.onSelectIndexItem(INDEXES[index]);
                }
                return true;
            // Up, cancel and every other action clear the highlight; returning true keeps the
            // gesture's moves coming to this view.
            default:
                current = -1;
                invalidate();
                return true;
        }
    }
}
