/*
 * WebView that, on API levels 21 and 22 only, is built from a configuration context made from the
 * given context rather than the context itself. Every constructor passes its context through
 * getFixedContext. Exceptions thrown by setOverScrollMode are printed and dropped.
 */
package com.alrolix.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyle, privateBrowsing);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyle, defStyleRes);
    }

    public static Context getFixedContext(Context context) {
        // SDK_INT 21 or 22 gets a context created with a freshly constructed Configuration; every
        // other level gets the context unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < 23)
            return context.createConfigurationContext(new Configuration());
        else return context;
    }

    @Override
    public void setOverScrollMode(int mode) {
        // A failing call leaves the over-scroll mode as it was instead of propagating the
        // exception.
        try {
            super.setOverScrollMode(mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
