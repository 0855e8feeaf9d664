/*
 * Reports large changes in this layout's own height to a listener, treating a big shrink as the
 * keyboard opening and a big growth as it closing. Sizes arrive in pixels through onSizeChanged,
 * and nothing is reported until setOnKeyboardChangeListener has been called.
 */
package com.alrolix.baseutils.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdjustSizeLinearLayout  extends LinearLayout {
    /**
     * Threshold in pixels. The height must change by strictly more than this, so a change of
     * exactly 200 reports nothing.
     */
    private int mChangeSize = 200;
    public AdjustSizeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdjustSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustSizeLinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first layout pass oldw and oldh are 0, so the initial sizing is never reported.
        if (0 != oldw && 0 != oldh && null != listener) {
            int change = h - oldh;
            // Example: the height goes from 1800 to 1000, so change is -800 and
            // keyBoardExpand(800) is called.
            if (change < -mChangeSize) {
                listener.keyBoardExpand(Math.abs(change));
            }
            if (change > mChangeSize) {
                listener.keyBoardLess(Math.abs(change));
            }
        }
    }

    private OnKeyboardChangeListener listener;

    public void setOnKeyboardChangeListener(OnKeyboardChangeListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardChangeListener {
        void keyBoardExpand(int h);

        void keyBoardLess(int h);
    }
}
