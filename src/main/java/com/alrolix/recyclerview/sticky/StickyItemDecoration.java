/*
 * On every list draw, finds the nearest header item at or above the first visible position and
 * reports it to the container. It then works out how far the next visible header pushes the pinned
 * one up. Finally it tells the listener to hide the pinned header or show it with that offset. The
 * decoration draws nothing itself, and nothing happens until a listener is set.
 */
package com.alrolix.recyclerview.sticky;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Pins the last header item (items of view type headViewType) scrolled past the top into the
 * StickyHeadContainer, and pushes it up while the next header arrives.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer container;
    private final int headViewType;
    private boolean enableStickyHead = true;
    private OnStickyChangeListener listener;

    public StickyItemDecoration(StickyHeadContainer container, int headViewType) {
        this.container = container;
        this.headViewType = headViewType;
    }

    public void enableStickyHead(boolean enable) {
        enableStickyHead = enable;
        if (!enable && listener != null) listener.onInVisible();
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        // With no listener, or with pinning disabled, every draw returns here.
        if (adapter == null || listener == null || !enableStickyHead) return;
        // -1 for layout managers other than linear (grids included) and staggered, so the loop
        // below does not run and the header is hidden.
        int first = firstVisiblePosition(parent.getLayoutManager());
        int head = -1;
        // Clamped so a stale first position past the end still starts inside the adapter; an empty
        // adapter gives -1 and skips the loop.
        for (int i = Math.min(first, adapter.getItemCount() - 1); i >= 0; i--) {
            if (adapter.getItemViewType(i) == headViewType) {
                head = i;
                break;
            }
        }
        if (head < 0) {
            listener.onInVisible();
            return;
        }
        container.onDataChange(head);
        int offset = 0;
        // Children are scanned in layout order, so the first header found after `head` is the one
        // arriving from below.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(child);
            if (pos > head && pos != RecyclerView.NO_POSITION && adapter.getItemViewType(pos) == headViewType) {
                int top = child.getTop();
                // Example: pinned child height 100 and next header top 60 give an offset of -40,
                // so the pinned header's bottom meets the next header. A top of 0 or less, or at
                // least the height, leaves the offset at 0.
                if (top > 0 && top < container.getChildHeight()) offset = top - container.getChildHeight();
                break;
            }
        }
        View firstChild = parent.getChildAt(0);
        // When the first visible item is the header itself and its top is on screen, the list
        // shows it directly, so the pinned copy is hidden.
        if (head == first && firstChild != null && firstChild.getTop() >= 0) {
            listener.onInVisible();
        } else {
            listener.onScrollable(offset);
        }
    }

    private static int firstVisiblePosition(RecyclerView.LayoutManager lm) {
        // Also covers GridLayoutManager, which extends LinearLayoutManager.
        if (lm instanceof LinearLayoutManager) return ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
        if (lm instanceof StaggeredGridLayoutManager) {
            // One first-visible position per span; the smallest is used, and MAX_VALUE is left
            // only when there are no spans.
            int[] into = ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(null);
            int min = Integer.MAX_VALUE;
            for (int p : into) min = Math.min(min, p);
            return min == Integer.MAX_VALUE ? -1 : min;
        }
        return -1;
    }
}
