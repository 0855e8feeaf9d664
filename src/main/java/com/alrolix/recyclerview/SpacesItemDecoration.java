package com.alrolix.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts horizontal space left and right of every item and vertical space below it.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontal;
    private final int vertical;

    public SpacesItemDecoration(int horizontal, int vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontal / 2;
        outRect.right = horizontal / 2;
        outRect.bottom = vertical;
    }
}
