/*
 * Scroll callback passing the ObservableScrollView with its new and old x and y offsets.
 */
package com.alrolix.baseutils.listener;

import com.alrolix.baseutils.utils.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int yPosition, int oldx, int oldy);
}
