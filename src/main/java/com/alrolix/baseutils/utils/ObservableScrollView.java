/*
 * Passes each scroll change of a ScrollView on to one listener, which setScrollViewListener
 * replaces; with no listener set the view acts as a plain ScrollView.
 */
package com.alrolix.baseutils.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.alrolix.baseutils.listener.ScrollViewListener;

/**
 * A ScrollView that reports every scroll change to its ScrollViewListener.
 */
public class ObservableScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The ScrollView's own handling runs first; the listener then gets this view with the new
        // and old x and y offsets, and a null listener skips the call.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
