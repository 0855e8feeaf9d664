// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library), written from the app's calls.
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * Maps items to view types (getItemType) and view types to row layouts (registerItemType), for a
 * BaseQuickAdapter with several row layouts.
 */
public abstract class MultiTypeDelegate<T> {

    private static final int UNKNOWN_TYPE = -0xff;

    private final SparseIntArray layouts = new SparseIntArray();

    public MultiTypeDelegate() {
    }

    /** The view type of an item. */
    protected abstract int getItemType(T t);

    public MultiTypeDelegate<T> registerItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getDefItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item == null ? UNKNOWN_TYPE : getItemType(item);
    }

    /** The layout registered for a view type (fails for an unregistered type). */
    public final int getLayoutId(int viewType) {
        int id = layouts.get(viewType, 0);
        if (id == 0) throw new IllegalArgumentException("no layout registered for view type " + viewType);
        return id;
    }
}
