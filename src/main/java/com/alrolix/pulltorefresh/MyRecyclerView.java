package com.alrolix.pulltorefresh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alrolix.baseutils.BaseApplication;
import com.alrolix.baseutils.utils.ScreenUtil;
import com.nzme.uikit.R;

/**
 * RecyclerView with shortcuts for the list's layout (vertical, horizontal, grid), divider lines
 * between rows, and a cap on how many rows are shown (setShowLines).
 */
public class MyRecyclerView extends RecyclerView {

    private boolean showFirstDivider = false;
    private int showLines = 0;
    private boolean expand;

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setVertical() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setHorizontal() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setGridLayout(int spanCount) {
        setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setStaggeredGridLayout(int spanCount) {
        setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
    }

    /** Whether dividers added afterwards also go above the first row. */
    public void setShowFirstDivider(boolean showFirstDivider) {
        this.showFirstDivider = showFirstDivider;
    }

    /** A 1px line in the line colour between rows. */
    public void addVerticalItemDecoration() {
        addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1);
    }

    /** A line of the given colour and height in px between rows (transparent: a gap). */
    public void addVerticalItemDecoration(int color, int height) {
        addVerticalItemDecoration(color, height, 0, 0);
    }

    public void addVerticalItemDecoration(int color, int height, int marginLeft) {
        addVerticalItemDecoration(color, height, marginLeft, 0);
    }

    public void addVerticalItemDecoration(int color, int height, int marginLeft, int marginRight) {
        addItemDecoration(new LineDecoration(color, height, marginLeft, marginRight, showFirstDivider));
    }

    /** A 1px line indented 15dp from the left. */
    public void addVerticalItemDecorationMargin() {
        addVerticalItemDecoration(BaseApplication.getResColor(R.color.colorLine), 1, ScreenUtil.getPxByDp(15));
    }

    public void removeAllItemDecoration() {
        while (getItemDecorationCount() > 0) removeItemDecorationAt(0);
    }

    public void scrollToPositionWithOffset(int position) {
        scrollToPositionWithOffset(position, 0);
    }

    public void scrollToPositionWithOffset(int position, int offset) {
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, offset);
        } else {
            scrollToPosition(position);
        }
    }

    public void scrollToTop() {
        scrollToPosition(0);
    }

    public void scrollToBottom() {
        if (getAdapter() != null && getAdapter().getItemCount() > 0)
            scrollToPosition(getAdapter().getItemCount() - 1);
    }

    /**
     * How far the list has scrolled, in px, when its first row is firstHeight px high and the
     * other rows are as high as the first visible one.
     */
    public int getFirstViewScrollYDistance(int firstHeight) {
        if (!(getLayoutManager() instanceof LinearLayoutManager)) return 0;
        LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        View first = manager.findViewByPosition(position);
        if (first == null) return 0;
        if (position == 0) return -first.getTop();
        return firstHeight + (position - 1) * first.getHeight() - first.getTop();
    }

    /** Shows at most the first lines rows (0: all). */
    public void setShowLines(int lines) {
        this.showLines = lines;
        requestLayout();
    }

    /** True after startExpandAnim (all rows shown), false after startLessExpandAnim. */
    public boolean isExpand() {
        return expand;
    }

    /** Shows every row (the list was cut to lines rows). */
    public void startExpandAnim(int lines) {
        expand = true;
        setShowLines(0);
    }

    /** Cuts the list back to its first lines rows. */
    public void startLessExpandAnim(int lines) {
        expand = false;
        setShowLines(lines);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        // Rows are laid out while measuring, so the cap is the bottom of the last allowed row.
        if (showLines > 0 && getChildCount() > showLines) {
            View last = getChildAt(showLines - 1);
            int height = last.getBottom() + getPaddingBottom();
            if (height > 0 && height < getMeasuredHeight())
                setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    private static class LineDecoration extends ItemDecoration {
        private final Paint paint = new Paint();
        private final int height, marginLeft, marginRight;
        private final boolean showFirst;

        LineDecoration(int color, int height, int marginLeft, int marginRight, boolean showFirst) {
            paint.setColor(color);
            this.height = height;
            this.marginLeft = marginLeft;
            this.marginRight = marginRight;
            this.showFirst = showFirst;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull State state) {
            int position = parent.getChildAdapterPosition(view);
            int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            if (position == 0 && showFirst) outRect.top = height;
            if (position != NO_POSITION && position < count - 1) outRect.bottom = height;
        }

        @Override
        public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull State state) {
            int left = parent.getPaddingLeft() + marginLeft;
            int right = parent.getWidth() - parent.getPaddingRight() - marginRight;
            int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position == 0 && showFirst)
                    c.drawRect(left, child.getTop() - height, right, child.getTop(), paint);
                if (position != NO_POSITION && position < count - 1)
                    c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
            }
        }
    }
}
