/*
 * Recycles rows for CommonAdapter-style list adapters. get either reuses the holder stored as a
 * convert view's tag or inflates a new row, then updates its position. Views are found by id once
 * and kept in a sparse array for later binds. The chained setters then update those cached views
 * and return the holder, so a bind can be written as one chain.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrolix.baseutils.BaseApplication;

/**
 * Row holder of CommonAdapter: inflates the row once, keeps it as the convert view's tag and caches
 * the views looked up by id. setVisible(false) hides with GONE.
 */
public class ViewHolder {
    /**
     * Cache of looked-up child views keyed by view id, filled on first access by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutId;
    /**
     * Not final because get reassigns it each time a recycled row is rebound to a new position.
     */
    private int position;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.position = position;
        this.layoutId = layoutId;
        // Inflates without attaching to the parent, as list adapters require; the parent is passed
        // only so the row's layout params are resolved.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Tagging the row with its holder is what lets get find and reuse it later.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A new row is inflated when there is nothing to recycle, when the tag is not a holder, or
        // when the recycled row came from another layout id; the last check keeps lists with
        // several row types from binding views that do not exist.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder) || ((ViewHolder) convertView.getTag()).layoutId != layoutId) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.position = position;
        return holder;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getPosition() {
        return position;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * Replaces the view's layout params before returning it; the params must suit the view's
     * parent layout.
     */
    public <T extends View> T getView(int viewId, ViewGroup.LayoutParams params) {
        T view = getView(viewId);
        view.setLayoutParams(params);
        return view;
    }

    /**
     * Each setter casts to the widget type it needs, so the id must name a view of that type.
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes) {
        ((TextView) getView(viewId)).setTextColor(BaseApplication.getResColor(colorRes));
        return this;
    }

    public ViewHolder setTextDrawableTopRes(int viewId, int drawableRes) {
        ((TextView) getView(viewId)).setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        return this;
    }

    public ViewHolder setTextDrawableLeftAndRightRes(int viewId, int leftRes, int rightRes) {
        ((TextView) getView(viewId)).setCompoundDrawablesWithIntrinsicBounds(leftRes, 0, rightRes, 0);
        return this;
    }

    public ViewHolder setTextDrawableRightRes(int viewId, int drawableRes) {
        ((TextView) getView(viewId)).setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
        return this;
    }

    /** Like setVisible, but hides with INVISIBLE (keeps the view's space). */
    public ViewHolder setInVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * GONE removes the view from layout, unlike setInVisible.
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setTag(int viewId, Object tag) {
        getView(viewId).setTag(tag);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
