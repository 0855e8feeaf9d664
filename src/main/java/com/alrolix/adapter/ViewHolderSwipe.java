/*
 * Recycles rows for swipe-capable list adapters in the same way as ViewHolder: it reuses the
 * holder tagged on a convert view with the same layout id or inflates a new row, and it caches
 * child views by id. It also hands each row to the swipe manager on every get, so a recycled row
 * takes the open or closed state kept for its new position instead of the old one.
 */
package com.alrolix.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daimajia.swipe.implments.SwipeItemAdapterMangerImpl;

/**
 * Row holder of CommonSwipeAdapter: inflates the row once, keeps it as the convert view's tag,
 * caches the views looked up by id, and rebinds the row's SwipeLayout to the position's open state.
 */
public class ViewHolderSwipe {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    private final int layoutId;
    /**
     * Reassigned on reuse to the position the recycled row now shows.
     */
    private int position;

    private ViewHolderSwipe(Context context, ViewGroup parent, int layoutId, int position) {
        this.layoutId = layoutId;
        this.position = position;
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolderSwipe get(Context context, View convertView, SwipeItemAdapterMangerImpl swipeManager,
                                      ViewGroup parent, int layoutId, int position) {
        ViewHolderSwipe holder;
        // A row from another layout id, or one without a holder tag, is not reused; a fresh row is
        // inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolderSwipe)
                || ((ViewHolderSwipe) convertView.getTag()).layoutId != layoutId) {
            holder = new ViewHolderSwipe(context, parent, layoutId, position);
        } else {
            holder = (ViewHolderSwipe) convertView.getTag();
            holder.position = position;
        }
        // Runs for new and reused rows alike; skipping it for reused rows would leave a
        // swiped-open state attached to the wrong item.
        swipeManager.bind(holder.convertView, position);
        return holder;
    }

    public View getConvertView() {
        return convertView;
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
}
