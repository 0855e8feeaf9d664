/*
 * Drag callback for a photo grid whose items are path strings, where an empty string marks an
 * unused slot. It refuses any move whose source or target slot is empty.
 */
package com.alrolix.recyclerview;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;

/**
 * Lets a photo be dragged only onto another filled slot, so empty slots keep their place.
 */
public class RentPublishPhotoDragCallback extends ItemDragAndSwipeCallback {
    /**
     * Kept so onMove can read the items under the dragged and target holders.
     */
    private final BaseItemDraggableAdapter<String, ?> adapter;

    public RentPublishPhotoDragCallback(BaseItemDraggableAdapter<String, ?> adapter) {
        super(adapter);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // A null item also counts as empty, because TextUtils.isEmpty(null) is true; returning
        // false keeps the item where it is.
        String from = adapter.getItem(source.getLayoutPosition());
        String to = adapter.getItem(target.getLayoutPosition());
        return !TextUtils.isEmpty(from) && !TextUtils.isEmpty(to);
    }
}
