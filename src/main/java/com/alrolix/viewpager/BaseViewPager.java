package com.alrolix.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for banners inside scrolling lists: while a drag is on it, the parent list does not
 * take the touch away.
 */
public class BaseViewPager extends ViewPager {

    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null) {
            int action = ev.getActionMasked();
            getParent().requestDisallowInterceptTouchEvent(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE);
        }
        return super.dispatchTouchEvent(ev);
    }
}
