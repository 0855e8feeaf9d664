package com.alrolix.viewpager;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the page view of a ConvenientBanner.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
