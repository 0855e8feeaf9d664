/*
 * Two static helpers for an adapter to call from its own onAttachedToRecyclerView and
 * onViewAttachedToWindow. A grid gets a wrapping SpanSizeLookup; a staggered grid gets full-span
 * layout params per header holder.
 */
package com.alrolix.recyclerview.sticky;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Makes the header items (view type pinnedHeaderType) span the whole width of grid lists.
 */
public class FullSpanUtil {

    /**
     * Reads the layout manager at call time, so it must already be set on the RecyclerView.
     */
    public static void onAttachedToRecyclerView(RecyclerView recyclerView, final RecyclerView.Adapter<?> adapter, final int pinnedHeaderType) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            // The previous lookup is kept so non-header items keep their sizes; calling this twice
            // nests one wrapper inside the other.
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Example: with spanCount 4, a header returns 4 and takes a full row.
                    if (adapter.getItemViewType(position) == pinnedHeaderType) return grid.getSpanCount();
                    return old != null ? old.getSpanSize(position) : 1;
                }
            });
        }
    }

    public static void onViewAttachedToWindow(RecyclerView.ViewHolder holder, RecyclerView.Adapter<?> adapter, int pinnedHeaderType) {
        // The layout position can be -1, or past the end while the data changes, so it is
        // range-checked before asking for the view type.
        int pos = holder.getLayoutPosition();
        if (pos >= 0 && pos < adapter.getItemCount() && adapter.getItemViewType(pos) == pinnedHeaderType) {
            // Only staggered layout params are changed; GridLayoutManager headers are handled by
            // the lookup above.
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }
    }
}
