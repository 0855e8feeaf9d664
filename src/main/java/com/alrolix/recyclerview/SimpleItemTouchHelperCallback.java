/*
 * ItemTouchHelper callback that turns long-press drags into adapter.onItemMove calls. Allowed
 * directions depend on spanCount, and swiping is switched off by both the flags and
 * isItemViewSwipeEnabled.
 */
package com.alrolix.recyclerview;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag to reorder (in every direction when the list is a grid of spanCount > 1
 * columns), handed to the adapter's onItemMove; no swipe.
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    private final ItemTouchHelperAdapter adapter;
    private final int spanCount;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter, int spanCount) {
        this.adapter = adapter;
        this.spanCount = spanCount;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Example: spanCount 3 allows up, down, left and right; spanCount 1 (a plain list) allows
        // only up and down.
        int drag = spanCount > 1 ? ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
                : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags of 0 mean no swipe direction is accepted.
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Adapter positions are passed through; the adapter's return value tells ItemTouchHelper
        // whether the move took place.
        return adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismiss(viewHolder.getAdapterPosition(), direction);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press on any item starts the drag, so no drag handle is needed.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
