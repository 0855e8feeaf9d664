/*
 * Gives a web view the height of its whole content by measuring it with an AT_MOST height spec of
 * a very large size in place of the parent's height. The width spec is passed through unchanged.
 * Each constructor only forwards its arguments to the matching one in LollipopFixedWebView.
 */
package com.alrolix.utils;

import android.content.Context;
import android.util.AttributeSet;

public class MeasureWebView extends LollipopFixedWebView {
    public MeasureWebView(Context context) {
        super(context);
    }

    public MeasureWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeasureWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MeasureWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MeasureWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any constraint the parent placed on the height is dropped here, so the page height alone
        // decides the view height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
