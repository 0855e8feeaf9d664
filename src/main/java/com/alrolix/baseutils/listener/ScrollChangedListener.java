/*
 * Scroll callback passing an alpha value annotated to lie from 0.0 to 1.0.
 */
package com.alrolix.baseutils.listener;

import androidx.annotation.FloatRange;

public interface ScrollChangedListener {

    void onScrollChanged(@FloatRange(from = 0.0, to = 1.0) float alpha);
}
