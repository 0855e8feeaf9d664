/*
 * Gives every grid cell the same inset on all four sides. Neighbouring cells end up 2 × divider
 * apart while the outer edges get one divider, e.g. 8 px gives 16 px between cells and 8 px at the
 * border.
 */
package com.alrolix.recyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView Grid布局四周等距间隔
 */

public class GridDecoration extends RecyclerView.ItemDecoration {
    private int divider;

    public GridDecoration(int divider) {
        this.divider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = divider;
        outRect.top = divider;
        outRect.right = divider;
        outRect.bottom = divider;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws nothing of its own, so the gaps stay empty.
        super.onDraw(c, parent, state);
    }
}
