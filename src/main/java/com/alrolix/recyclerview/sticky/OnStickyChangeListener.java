package com.alrolix.recyclerview.sticky;

/**
 * Told whether the pinned header is shown (and how far the next header pushes it up) or not.
 */
public interface OnStickyChangeListener {
    void onScrollable(int offset);

    void onInVisible();
}
