/*
 * Two scroll callbacks, each passing one int, for scrolling and for state changes.
 */
package com.alrolix.baseutils.listener;

public interface RecyclerScrolledListener {
    void onRecyclerViewScrolled(int scrollValue);

    void onRecyclerViewScrollStateChanged(int scrollValue);
}
