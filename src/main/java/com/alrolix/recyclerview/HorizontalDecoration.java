/*
 * Adds horizontal spacing between items, choosing the offsets by the RecyclerView's layout
 * manager. In grids every cell gets a left inset. In horizontal linear and staggered lists each
 * item gets a left inset and the last item also gets a right one, so with divider 10 and three
 * items there is 10 px before each item and 10 px after the last. Vertical linear and staggered
 * lists get no offsets, and neither does a RecyclerView without a layout manager.
 */
package com.alrolix.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 横向间隔布局（当是LinearLayout横向使用和GridLayout时参数有效）
 */

public class HorizontalDecoration extends RecyclerView.ItemDecoration {

    private int divider;

    public HorizontalDecoration(int divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        if(parent.getLayoutManager() == null) {
            return;
        }
        // GridLayoutManager extends LinearLayoutManager, so this test must come first; otherwise
        // grids would fall into the linear branch and get nothing when vertical.
        if(parent.getLayoutManager() instanceof  GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();

            if(layoutManager == null) {
                return;
            }

            // Orientation is not checked here, so a vertical grid also gets left insets.
            outRect.left = divider;

        } else if(parent.getLayoutManager() instanceof  LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

            if(layoutManager == null || layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
                return;
            }

            // Only the last adapter position gets the trailing inset, which closes the gap after
            // the final item.
            if(parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = divider;
            }
            outRect.left = divider;

        } else if(parent.getLayoutManager() instanceof StaggeredGridLayoutManager){

            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();

            if(layoutManager == null || layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
                return;
            }
            // Same rule as the linear branch: a left inset on each item and a right inset on the
            // last.
            if(parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = divider;
            }
            outRect.left = divider;


        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
