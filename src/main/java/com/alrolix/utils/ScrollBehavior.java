/*
 * Scrolling-view behavior for AppBarLayout, unchanged; the Context/AttributeSet constructor lets
 * layout XML declare it.
 */
package com.alrolix.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.AppBarLayout;

public class ScrollBehavior extends AppBarLayout.ScrollingViewBehavior {

    public ScrollBehavior() {
    }

    public ScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
