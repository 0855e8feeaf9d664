package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical layout of a header, a tab bar and the content below it; notifyHeight re-measures it
 * after the header changed size.
 */
public class StickyNavLayout extends LinearLayout {

    public StickyNavLayout(Context context) {
        this(context, null);
    }

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void notifyHeight() {
        requestLayout();
        invalidate();
    }
}
