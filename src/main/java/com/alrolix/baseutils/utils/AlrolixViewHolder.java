package com.alrolix.baseutils.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The adapters' view holder: BaseViewHolder with a few more helpers.
 */
public class AlrolixViewHolder extends BaseViewHolder {

    public AlrolixViewHolder(View view) {
        super(view);
    }

    public AlrolixViewHolder setCompoundDrawablesWithIntrinsicBounds(@IdRes int viewId, int left, int top, int right, int bottom) {
        View view = getView(viewId);
        if (view instanceof TextView)
            ((TextView) view).setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        return this;
    }

    public AlrolixViewHolder setBackground(@IdRes int viewId, Drawable drawable) {
        View view = getView(viewId);
        if (view != null) view.setBackground(drawable);
        return this;
    }

    public AlrolixViewHolder setHint(@IdRes int viewId, CharSequence hint) {
        View view = getView(viewId);
        if (view instanceof TextView) ((TextView) view).setHint(hint);
        return this;
    }

    /** The text of a TextView, or "" when there is none. */
    public String getText(@IdRes int viewId) {
        View view = getView(viewId);
        return view instanceof TextView ? ((TextView) view).getText().toString() : "";
    }

    /** Whether this row is the first of the list. */
    public boolean isFirstIndex() {
        return getLayoutPosition() == 0;
    }

    /** Whether this row is the last of a list of the given size. */
    public boolean isLastIndex(int size) {
        return getLayoutPosition() == size - 1;
    }
}
