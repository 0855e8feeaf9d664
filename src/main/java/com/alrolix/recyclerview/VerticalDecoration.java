package com.alrolix.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 纵向间隔布局: a gap of divider px above each item of a vertical list (the first one too unless
 * first is false), and below the last item when last is true.
 */
public class VerticalDecoration extends RecyclerView.ItemDecoration {
    private final int divider;
    private final boolean last;
    private final boolean first;

    public VerticalDecoration(int divider) {
        this(divider, false, true);
    }

    public VerticalDecoration(int divider, boolean last) {
        this(divider, last, true);
    }

    public VerticalDecoration(int divider, boolean last, boolean first) {
        this.divider = divider;
        this.last = last;
        this.first = first;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() != RecyclerView.VERTICAL) return;
        int position = parent.getChildAdapterPosition(view);
        int span = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        if (position >= span || first) outRect.top = divider;
        if (last && position >= lm.getItemCount() - span) outRect.bottom = divider;
    }
}
