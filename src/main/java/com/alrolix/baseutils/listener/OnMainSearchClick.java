/*
 * Single no-argument callback for a news click from main search.
 */
package com.alrolix.baseutils.listener;

public interface OnMainSearchClick {
    void onNewsClick();
}
