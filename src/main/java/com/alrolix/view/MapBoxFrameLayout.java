/*
 * Frame that keeps touch gestures for its own content, such as a map, inside a parent that would
 * otherwise intercept them. For every event except ACTION_UP, it asks the parent not to intercept,
 * and on ACTION_UP it lets go.
 */
package com.alrolix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class MapBoxFrameLayout extends FrameLayout {
    public MapBoxFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MapBoxFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MapBoxFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(getParent()!=null){
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Returning false still passes every event on to the children.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(getParent()!=null){
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        requestDisallowInterceptTouchEvent(true);
        // Events that no child consumes are all consumed here and go no further up.
        return true;
    }
}
